/*
 * Scroller whose startScroll duration is multiplied by a factor that can be set, so scroll
 * animations run slower or faster.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScaleScroller extends Scroller {

  private double scaleFactor = 1;

  public DurationScaleScroller(Context context) {
    super(context);
  }

  public DurationScaleScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  public void setScaleFactor(double sf) {
    scaleFactor = sf;
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy,
      int duration) {
    // The product is truncated to an int. For example, 250 ms with a factor of 1.5 becomes 375 ms,
    // and a factor of 0 gives a zero-length scroll.
    int scaledDuration = (int) (duration * scaleFactor);
    super.startScroll(startX, startY, dx, dy, scaledDuration);
  }
}
