/*
 * Interface of ten methods. One of them, a, pairs a configuration object from package f with a b_2
 * callback. The rest take no arguments, one or four strings, or a boolean.
 */
package com.alibaba.sdk.android.b.a;

public abstract interface c_2 {
  public abstract void a();
  
  public abstract void a(com.alibaba.sdk.android.b.a.f.b_2 config, b_2 callback);
  
  public abstract void a(String value);
  
  public abstract void a(String first, String second, String third, String fourth);
  
  public abstract void a(boolean enabled);
  
  public abstract void b();
  
  public abstract void b(String value);
  
  public abstract void c();
  
  public abstract void d();
  
  public abstract void e();
}
