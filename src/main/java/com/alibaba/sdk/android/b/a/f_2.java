/*
 * Interface whose methods take e_2 listeners, g video info objects, a configuration object from
 * package f, ints, longs, booleans or groups of one to four strings. Several overloads combine
 * four strings with either a video info or a listener. Two methods return data: e gives a list of
 * e.e_2 info objects and j gives an object of b.c_2. Every other method returns void.
 */
package com.alibaba.sdk.android.b.a;

import com.alibaba.sdk.android.b.a.e.g;

import java.util.List;

public abstract interface f_2 {
  public abstract void a(int value);
  
  public abstract void a(long value);
  
  public abstract void a(com.alibaba.sdk.android.b.a.e.e_2 info, String first, String second);
  
  /**
   * Takes an e_2 listener; two other overloads combine a listener with two or four strings.
   */
  public abstract void a(e_2 listener);
  
  public abstract void a(com.alibaba.sdk.android.b.a.f.a_2 config);
  
  public abstract void a(String value);
  
  public abstract void a(String value, g videoInfo);
  
  public abstract void a(String first, String second, e_2 listener);
  
  public abstract void a(String first, String second, String third, String fourth);
  
  public abstract void a(String first, String second, String third, String fourth, g videoInfo);
  
  public abstract void a(String first, String second, String third, String fourth, e_2 listener);
  
  public abstract void a(boolean enabled);
  
  public abstract void b(int value);
  
  public abstract void b(String value);
  
  public abstract void b(String first, String second, String third, String fourth);
  
  public abstract void b(boolean enabled);
  
  public abstract void c(int value);
  
  public abstract void c(String value);
  
  public abstract void d();
  
  public abstract void d(String value);
  
  /**
   * The only method returning a collection, a list of e.e_2 info objects.
   */
  public abstract List<com.alibaba.sdk.android.b.a.e.e_2> e();
  
  public abstract void e(String value);
  
  public abstract void f();
  
  public abstract void f(String value);
  
  public abstract void g();
  
  public abstract void h();
  
  public abstract void i();
  
  public abstract com.alibaba.sdk.android.b.a.b.c_2 j();
}
