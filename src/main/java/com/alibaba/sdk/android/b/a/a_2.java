/*
 * Abstract listener extending e_2 with one more empty callback taking an info object and an h
 * result.
 */
package com.alibaba.sdk.android.b.a;

import com.alibaba.sdk.android.b.a.e.h;

public abstract class a_2
extends e_2 {
  public void a(com.alibaba.sdk.android.b.a.e.e_2 info, h result) {}
}
