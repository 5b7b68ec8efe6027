/*
 * Callback interface with six methods: two take no arguments, one reports uploaded and total
 * sizes, and three receive a code and a message.
 */
package com.alibaba.sdk.android.b.a;

public abstract interface b_2 {
  public abstract void a();
  
  public abstract void a(long uploadedSize, long totalSize);
  
  public abstract void a(String code, String message);
  
  public abstract void b();
  
  public abstract void b(String code, String message);
  
  public abstract void c(String code, String message);
}
