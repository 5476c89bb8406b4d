/*
 * Shows how many new listings arrived, read from the newWebHouseNum extra, and plays the default
 * notification sound once when the screen is created. The user either opens the listings screen
 * through doRightSee or dismisses the notice through doSeeNextTime, and both close this screen.
 * When the screen leaves view, onStop stops the sound if it is still playing.
 */
package com.syrolor.ihosapp.broadcast;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.modules.webhouse.WebHouseActivity;

public class NewWebHouseBroadcastDisplayActivity extends SherlockActivity {
	/**
	 * Kept as a field so onStop can stop the sound; it stays null until playSound runs.
	 */
	Ringtone ringtone = null;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding items leaves the options menu empty.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, so the notice then reports 0 new listings.
		int newWebHouseNum = this.getIntent().getIntExtra("newWebHouseNum", 0);

		setContentView(R.layout.activity_webhouse_notice);

		TextView numTxt = (TextView) this
				.findViewById(R.id.webhouse_notice_numtxt);
		numTxt.setText("收到" + newWebHouseNum + "条新房源");
		playSound();
	}
	
    private void playSound() {
        Uri notification = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(),
            notification);
        ringtone.play();
    }

	/**
	 * Opens the listings screen, then finishes so this notice is not left on the back stack.
	 */
	public void doRightSee(View v) {
		Intent webHouseIntent = new Intent(getApplicationContext(), WebHouseActivity.class);
		this.startActivity(webHouseIntent);
		this.finish();
	}

	public void doSeeNextTime(View v) {
		this.finish();
	}
    @Override
    protected void onStop() {
        if(ringtone!=null && ringtone.isPlaying()){
        	ringtone.stop();
        }
        super.onStop();
    }
}
