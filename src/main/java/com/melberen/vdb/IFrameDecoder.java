/*
 * Loads the native library once when the class loads, sets up native state for each instance, and
 * hands decoding of a path at a position to native code; createBitmap builds ARGB_8888 bitmaps.
 */
package com.melberen.vdb;

import android.graphics.Bitmap;

public class IFrameDecoder {

    static {
    	NativeLoader.loadNative();
	}
	
	public IFrameDecoder()
	{
		super();
		native_init();
	}
	
	public Bitmap decode(String path, int position)
	{
		return native_decode(path, position);
	}
	
	protected Bitmap createBitmap(int width, int height)
	{
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
	
    private native void native_init();
    
    private native Bitmap native_decode(String path, int position);
    
}
