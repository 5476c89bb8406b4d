/*
 * Host setting for Robolectric: Android refuses an implicit service intent only from apps that
 * target API 21 or later, and only warns below that; Robolectric refuses it always. This shadow
 * follows Android's rule, so the app (targetSdkVersion 20) starts its service as it is written.
 */
package com.syrolor.ihosapp.standin;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class LegacyServiceIntentShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent intent) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(intent);
	}
}
