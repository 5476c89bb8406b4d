/*
 * Finds the freshest last-known fix across the enabled providers and shows it as text and as a
 * marker on a web map page; with no fix, it shows only a message.
 */
package com.syrolor.ihosapp.modules.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;

/**
 * Where the phone is: its last known location as coordinates and on a map page.
 */
public class AiHosMapActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		TextView locationTxt = (TextView) findViewById(R.id.map_location_txt);
		WebView webView = (WebView) findViewById(R.id.map_web_view);

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// getProviders(true) lists only enabled providers, and a newer fix wins, so a GPS fix from
		// 10:00 loses to a network fix from 10:05.
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime()))
				location = last;
		}
		if (location == null) {
			locationTxt.setText("暂时无法获取您的位置");
			return;
		}
		// The "lat,lng" text serves both as the marker's location and as its popup text.
		String point = location.getLatitude() + "," + location.getLongitude();
		locationTxt.setText("我的位置：纬度" + location.getLatitude() + "，经度" + location.getLongitude());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://api.map.baidu.com/marker?location=" + point + "&title=我的位置&content=" + point + "&output=html");
	}
}
