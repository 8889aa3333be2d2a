/*
 * InvocationHandler for a dynamic proxy. When onSystemUiVisibilityChange is called, it shows the
 * fragment's controller if none of the flagMask bits are set and the fragment is playing. Other
 * methods are ignored, every call returns null, and errors are logged instead of thrown.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class SystemUiVisibilityHandler implements InvocationHandler {
	
	final VideoPlayerFragment fragment;
	
	private final int flagMask;
	
	SystemUiVisibilityHandler(VideoPlayerFragment videoPlayerFragment, int flagMask) {
		fragment = videoPlayerFragment;
		this.flagMask = flagMask;
	}
	
	@Override
	public Object invoke(Object object, Method method, Object[] parameterValues) throws Throwable {
		try {
			if ("onSystemUiVisibilityChange".equals(method
					.getName())) {
				int value = ((Integer) parameterValues[0]).intValue();//value为0表示系统状态行可见，非0表示不可见
				// For example, with flagMask 2, a value of 4 has no masked bit set and shows the
				// controller, while 6 does not.
				if ((value & flagMask) == 0 && fragment.isPlaying()) {
					fragment.showController(true);
				}
			}
		} catch (Throwable th) {
			LogUtils.error("error onSystemUiVisibilityChange", th);
		}
		return null;
	}
}
