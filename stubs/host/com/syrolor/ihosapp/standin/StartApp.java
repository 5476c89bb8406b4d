/*
 * The start command (see README): runs iHos under Robolectric, its host here, as a user would.
 * It signs the stand-in's agent in at the launcher screen and prints what the home screen shows.
 */
package com.syrolor.ihosapp.standin;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.syrolor.ihosapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity home = AppHost.signInToHome();
		ImageView head = (ImageView) home.findViewById(R.id.home_head_img);
		AppHost.waitUntil(() -> head.getVisibility() == View.VISIBLE);
		System.out.println("==== " + home.getClass().getSimpleName() + " ====");
		System.out.println("[head photo shown: " + head.getDrawable().getIntrinsicWidth() + "x"
				+ head.getDrawable().getIntrinsicHeight() + "]");
		System.out.print(AppHost.screenText(home.getWindow().getDecorView()));
		System.out.println("==== back-end stand-in at " + AppHost.backend().baseUrl() + " ====");
	}
}
