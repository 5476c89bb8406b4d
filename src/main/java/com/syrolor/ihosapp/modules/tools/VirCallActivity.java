/*
 * Shows the caller's name and number from the application object and plays the default ringtone
 * until the user answers, hangs up or leaves the screen.
 */
package com.syrolor.ihosapp.modules.tools;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.env.AiHosApplication;

/**
 * The incoming-call screen of a 预约来电: it rings until answered (接听) or hung up (挂断).
 */
public class VirCallActivity extends SherlockActivity {

	private Ringtone ringtone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vcall);
		AiHosApplication aiHosApp = (AiHosApplication) getApplication();
		((TextView) findViewById(R.id.vcall_name_txt)).setText(aiHosApp.getVcallName());
		((TextView) findViewById(R.id.vcall_phone_txt)).setText(aiHosApp.getVcallPhone() + " 来电");
		ringtone = RingtoneManager.getRingtone(getApplicationContext(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		// The default ringtone can be missing, which leaves the screen silent.
		if (ringtone != null)
			ringtone.play();
	}

	private void stopRinging() {
		// The guard lets answering, hanging up and onStop all call this, in any order.
		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();
	}

	/**
	 * Answering stops the ring and shows 通话中, but keeps the screen open.
	 */
	public void doAnswer(View v) {
		stopRinging();
		((TextView) findViewById(R.id.vcall_phone_txt)).setText("通话中");
	}

	public void doHangUp(View v) {
		stopRinging();
		finish();
	}

	@Override
	protected void onStop() {
		// Leaving the screen any other way still silences the ring.
		stopRinging();
		super.onStop();
	}
}
