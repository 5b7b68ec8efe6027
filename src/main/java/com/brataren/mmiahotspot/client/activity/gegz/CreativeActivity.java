/*
 * Hosts a creative-library list and routes the top-bar actions. initViews adds a
 * CreativeLibraryFragment with type 1 to the container once. The click handler finishes the
 * screen, opens search, or opens PublishMiddleActivity with type 1.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.fragment.home.CreativeLibraryFragment;

public class CreativeActivity extends BaseActivity {
  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_creative);
  }

  @Override
  protected void initViews() {
    ButterKnife.bind(this);

    prepareViews();

    // The fragment is added only when the container does not already hold a restored instance.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
      CreativeLibraryFragment libraryFragment = new CreativeLibraryFragment();
      Bundle bundle = new Bundle();
      // Arguments are set before the transaction, so the fragment has its type both when it is
      // created and after it is restored.
      bundle.putInt("type", 1);
      libraryFragment.setArguments(bundle);
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, libraryFragment).commit();
    }
  }

  private void prepareViews() {
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
  }

  @Override
  protected void bindListeners() {
  }

  @OnClick({
          R.id.btn_back, R.id.rl_search, R.id.iv_publish
  })
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finishWithAnim();
        break;
      case R.id.rl_search:
        openSearch("");
        break;
        case R.id.iv_publish:
        startActivity(new Intent(context, PublishMiddleActivity.class).putExtra("type",1));
        break;
      default:
        break;
    }
  }

  /**
   * Opens search with an empty query and type 2, sliding the new screen in from the right while
   * this one fades out.
   */
  private void openSearch(String searchWord) {
    Intent intent = new Intent(context, SearchActivity.class);
    intent.putExtra("SearchWord", searchWord);
    intent.putExtra("type", 2);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
  }

}
