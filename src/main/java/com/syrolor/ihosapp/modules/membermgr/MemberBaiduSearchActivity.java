/*
 * Looks up a phone number with a mobile web search inside a WebView and offers to save that number
 * as a member. onCreate reads the phone and call extras into fields, and addToMember later hands
 * the same values on as defaults to MemberEditActivity.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;

public class MemberBaiduSearchActivity extends SherlockActivity {

	private WebView webView = null;
	private String memberPhone;
	private String memberCall;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_member_presearch);

		webView = (WebView) findViewById(R.id.search_web_view);
		memberPhone = getIntent().getStringExtra("phone");
		memberCall = getIntent().getStringExtra("call");
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		// search the phone number on Baidu
		final String surl = "http://wap.baidu.com/s?word="+Uri.encode(memberPhone);
		webView.loadUrl(surl);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Either extra is null when the launching intent did not carry it, and it is then forwarded as
	 * null.
	 */
	public void addToMember(View v) {
		Intent i = new Intent(this, MemberEditActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory("android.intent.category.LAUNCHER");
		i.putExtra("defaultPhone", this.memberPhone);
		i.putExtra("defaultCall", this.memberCall);
		startActivity(i);
	}
	

}
