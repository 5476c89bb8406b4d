/*
 * Polls for new web listings on a main-thread loop: onCreate posts the check once, each run posts
 * itself again CHECK_INTERVAL later, and onDestroy removes it so the loop ends with the service.
 * The newest id seen is kept in the application object, which supplies it as afterId and is moved
 * forward from the reply.
 */
package com.syrolor.ihosapp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.syrolor.ihosapp.broadcast.NewWebHouseBroadcastReceiver;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.http.RequestParams;

import org.json.JSONArray;

/**
 * Runs while iHos runs: on start and then every CHECK_INTERVAL it asks the back-end for web
 * listings newer than the newest one seen; when there are some and the reminder is on, it
 * broadcasts their number and remembers the newest id.
 */
public class AiHosService extends Service {

	/**
	 * 10 × 60 × 1000 = 600,000 ms between checks.
	 */
	static final long CHECK_INTERVAL = 10 * 60 * 1000;

	/**
	 * Bound to the thread that constructs the service, so every check and each re-post run on that
	 * thread.
	 */
	private final Handler handler = new Handler();

	private final Runnable checkNewWebHouse = new Runnable() {
		@Override
		public void run() {
			final AiHosApplication aiHosApp = (AiHosApplication) getApplication();
			RequestParams requestParams = new RequestParams();
			requestParams.put("method", "loadWebHouse");
			requestParams.put("afterId", aiHosApp.getMostLateWebHouseId());
			OpUtils.post(aiHosApp, AppConstats.cityServiceUrl, "webHouse", requestParams, new DefaultJsonHandler() {
				@Override
				public void onResult(JSONResult result) {
					JSONArray webHouses = result.success ? (JSONArray) result.getData() : null;
					// With the reminder off, nothing is broadcast and the newest id does not move,
					// so the same listings are counted again at the next check.
					if (webHouses != null && webHouses.length() > 0 && aiHosApp.getWebHouseRemindStat()) {
						Intent intent = new Intent(NewWebHouseBroadcastReceiver.NEW_WEBHOUSE_ACTION);
						intent.putExtra("newWebHouseNum", webHouses.length());
						sendBroadcast(intent);
						// Listings come newest first.
						aiHosApp.setMostLateWebHouseId(webHouses.optJSONObject(0).optString("id"));
					}
				}
			});
			// Queued as soon as the request is sent, not when its answer arrives, so checks keep
			// their spacing whatever the reply does.
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(checkNewWebHouse);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(checkNewWebHouse);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
