/*
 * Shows an alarm-style reminder to check paid port usage, and wakes and unlocks the device so the
 * reminder is seen. onCreate keeps the screen on, schedules the next reminder through
 * HomeSettingActivity.scheduleViewAccount, takes a bright wake lock for up to 50 seconds, turns
 * off the keyguard and plays the alarm sound. onStop undoes these steps, and onRestart turns the
 * keyguard off again, so the keyguard stays off only while this screen is visible.
 */
package com.syrolor.ihosapp.broadcast;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.modules.accountmgr.AccountMgrActivity;
import com.syrolor.ihosapp.modules.home.HomeSettingActivity;

public class ViewAccountBroadcastDisplayActivity extends SherlockActivity {
	private Ringtone ringtone = null;
    private PowerManager.WakeLock wakeLock;//锁屏唤醒
    private KeyguardManager.KeyguardLock mKeyguardLock = null;//屏幕锁

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Dismisses a keyguard without security while this window is showing.
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_viewaccount_notice);

		TextView msgTxt = (TextView) this
				.findViewById(R.id.viewaccount_notice_msg);
		msgTxt.setText("请查看付费端口使用情况！");
		// 创建下一轮查询
        HomeSettingActivity.scheduleViewAccount(this, false);
        
        PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, not just keeps it on.
		wakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // The 50000 ms timeout releases the lock on its own after 50 seconds, even if release is
        // never called.
        wakeLock.acquire(50000);
        
        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
	    mKeyguardLock = keyguard.newKeyguardLock("unLock");
	    // Must be paired with reenableKeyguard in onStop, or the lock screen stays off after this
	    // screen leaves.
	    mKeyguardLock.disableKeyguard();
        
		playSound();
	}
	 
    private void playSound() {
        Uri notification = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_ALARM);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(),
            notification);
        ringtone.play();
    }

	/**
	 * Opens the account screen and finishes this one, and the onStop cleanup runs as it leaves.
	 */
	public void doRightSee(View v) {
		Intent accountIntent = new Intent(getApplicationContext(), 
				AccountMgrActivity.class);
		this.startActivity(accountIntent);
		this.finish();
	}
	public void release(){
		// Checking isHeld first skips release after the timed lock has already expired.
		if(wakeLock!=null && wakeLock.isHeld()){
			try{
				wakeLock.release();
				wakeLock = null;
			}catch(Exception e){
			}
		}
	}
	/**
	 * Releases the wake lock at once, before the finish and its onStop cleanup.
	 */
	public void doSeeNextTime(View v) {
		release();
		this.finish();
	}
    @Override
    protected void onStop() {
        if(ringtone!=null && ringtone.isPlaying()){
        	ringtone.stop();
        }
        // Leaving the screen stops the alarm sound, frees the wake lock and restores the lock screen.
        release();
        mKeyguardLock.reenableKeyguard();
        super.onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop turned the keyguard back on, so returning to this screen must turn it off again.
        mKeyguardLock.disableKeyguard();
    }
}
