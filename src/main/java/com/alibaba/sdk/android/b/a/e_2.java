/*
 * Abstract base listener whose seven callbacks all have empty bodies. Subclasses such as a_2
 * override only the events they handle.
 */
package com.alibaba.sdk.android.b.a;

public abstract class e_2
{
  public void a(com.alibaba.sdk.android.b.a.e.e_2 info) {}
  
  public void a(com.alibaba.sdk.android.b.a.e.e_2 info, String code, String message) {}
  
  public void a(com.alibaba.sdk.android.b.a.e.e_2 info, long uploadedSize, long totalSize) {}
  
  public void a() {}
  
  public void a(String code, String message) {}
  
  public void b() {}
  
  public void b(com.alibaba.sdk.android.b.a.e.e_2 info) {}
}
