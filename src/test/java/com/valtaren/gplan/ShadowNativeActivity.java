/*
 * Registered for NativeActivity, this shadow swaps its onCreate for a direct call to
 * Activity.onCreate.
 */
package com.valtaren.gplan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part under Robolectric: NativeActivity.onCreate loads the engine's native library,
 * which is not here, so onCreate runs Activity.onCreate alone.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private NativeActivity realActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// @Direct calls Activity.onCreate itself on the real object and skips NativeActivity's
		// override. Without a call to Activity.onCreate, Android throws SuperNotCalledException
		// when the activity starts.
		reflector(DirectActivity.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface DirectActivity {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
