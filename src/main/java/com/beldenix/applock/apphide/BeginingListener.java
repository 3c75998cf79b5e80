/*
 * Callback through which activity starts reach an implementation.
 */
package com.beldenix.applock.apphide;

public interface BeginingListener{
	public void onActivityStarting(String pkg,String act);
}
