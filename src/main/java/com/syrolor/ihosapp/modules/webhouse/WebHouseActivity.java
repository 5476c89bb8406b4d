/*
 * Shows web property listings fetched from the city service, with one action-bar tab per
 * WebHouseType. Tabs are added in onCreateOptionsMenu. Selecting one sets selWebHouseType and
 * calls loadWebHouses, which clears the adapter, shows a loading note and posts a request whose
 * callback fills the adapter only if that type is still selected. emptyInfo carries every state:
 * loading, the server's message, a parse error, or the no-listings note, which is hidden once rows
 * exist. A row tap opens a dialog that either dials the owner or starts MemberEditActivity with
 * the listing.
 */
package com.syrolor.ihosapp.modules.webhouse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.enums.WebHouseType;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.model.Webhouse;
import com.syrolor.ihosapp.modules.membermgr.MemberEditActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Web listings (网络房源) with one tab per WebHouseType, newest first, each row offering to call the
 * owner or to add the listing as a customer.
 */
public class WebHouseActivity extends SherlockActivity implements
		ActionBar.TabListener {

	/**
	 * Dialog labels by index: 0 dials the owner and 1 adds the listing as a customer;
	 * showRowActions tests only for index 0, so any other index takes the second branch.
	 */
	private static final String[] ROW_ACTIONS = new String[] { "拨打电话", "加入客源" };

	/**
	 * The tab whose answer is awaited; it is null until the first tab is selected and is compared
	 * by identity in the request callback.
	 */
	private WebHouseType selWebHouseType = null;
	private WebHouseListAdapter webHouseListAdapter;
	private TextView emptyInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_TABS);

		setContentView(R.layout.activity_webhouse);
		emptyInfo = (TextView) findViewById(R.id.webhouse_empty);
		ListView listview = (ListView) findViewById(R.id.webhouse_list);
		// The adapter starts empty and is refilled on every tab change.
		webHouseListAdapter = new WebHouseListAdapter(this, R.layout.webhouse_item);
		listview.setAdapter(webHouseListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
				showRowActions(webHouseListAdapter.getItem(idx));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One tab per WebHouseType value, in enum order.
		for (WebHouseType webHouseType : WebHouseType.values()) {
			ActionBar.Tab tab = getSupportActionBar().newTab();
			tab.setText(webHouseType.title());
			tab.setTabListener(this);
			getSupportActionBar().addTab(tab);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		// The type is recovered from the tab's visible text, so WebHouseType.parse must accept
		// exactly what title() returned when the tab was made.
		selWebHouseType = WebHouseType.parse(tab.getText().toString());
		loadWebHouses(selWebHouseType);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	/**
	 * Reselecting the current tab does not reload.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	private void loadWebHouses(final WebHouseType webHouseType) {
		// Clearing before the request means rows of the previous tab never show under the new one
		// while it loads.
		webHouseListAdapter.clear();
		emptyInfo.setVisibility(View.VISIBLE);
		emptyInfo.setText("正在载入...");
		RequestParams requestParams = new RequestParams();
		requestParams.put("method", "loadWebHouse");
		// The type goes to the server as its numeric value, not its title.
		requestParams.put("whType", String.valueOf(webHouseType.value()));
		OpUtils.post((AiHosApplication) getApplication(), AppConstats.cityServiceUrl, "webHouse",
				requestParams, new DefaultJsonHandler() {
					@Override
					public void onResult(JSONResult result) {
						// An answer for a tab that is no longer selected is dropped.
						if (webHouseType != selWebHouseType)
							return;
						// On failure the server's message replaces the loading note and the list
						// stays empty.
						if (!result.success) {
							emptyInfo.setText(result.message);
							return;
						}
						try {
							// data is read as a JSON array, and each element becomes a Webhouse
							// row in the order the server sent.
							JSONArray webHouses = (JSONArray) result.getData();
							for (int i = 0; i < webHouses.length(); i++) {
								webHouseListAdapter.add(new Webhouse(webHouses.getJSONObject(i)));
							}
						} catch (JSONException e) {
							// Rows parsed before the bad element stay in the adapter while the
							// note reports the error.
							emptyInfo.setText("解析数据错误");
							return;
						}
						// The no-listings text is set even when rows arrived; in that case it
						// stays hidden, because visibility follows isEmpty.
						emptyInfo.setText(webHouseType.title() + "暂无房源");
						emptyInfo.setVisibility(webHouseListAdapter.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	private void showRowActions(final Webhouse webHouse) {
		new AlertDialog.Builder(this).setTitle(webHouse.getTitle())
				.setItems(ROW_ACTIONS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call itself.
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + webHouse.getPhone())));
						} else {
							Intent intent = new Intent(WebHouseActivity.this, MemberEditActivity.class);
							// putExtra accepts the Webhouse only as a Serializable or Parcelable,
							// so the listing travels as a whole object; selNeedType carries its
							// type separately.
							intent.putExtra("webHouse", webHouse);
							intent.putExtra("selNeedType", webHouse.getWhType());
							startActivity(intent);
						}
					}
				}).show();
	}

	/**
	 * getView inflates webhouse_item itself and fills every field, so the base class's single-text
	 * binding never applies.
	 */
	private class WebHouseListAdapter extends ArrayAdapter<Webhouse> {

		public WebHouseListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused as is, and every field below is overwritten, so nothing
			// from its previous item remains.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent drops the layout params declared on the item's
				// root.
				view = mInflater.inflate(R.layout.webhouse_item, null);
			}
			Webhouse webHouse = this.getItem(position);
			((TextView) view.findViewById(R.id.webhouse_title)).setText(webHouse.getTitle());
			((TextView) view.findViewById(R.id.webhouse_community)).setText(webHouse.getCommunity());
			((TextView) view.findViewById(R.id.webhouse_where)).setText(webHouse.getTown() + " " + webHouse.getPlate());
			((TextView) view.findViewById(R.id.webhouse_price)).setText(webHouse.getPrice());
			((TextView) view.findViewById(R.id.webhouse_area)).setText(webHouse.getArea());
			((TextView) view.findViewById(R.id.webhouse_typeunit)).setText(webHouse.getTypeunit());
			((TextView) view.findViewById(R.id.webhouse_owner)).setText(webHouse.getOwner() + " " + webHouse.getPhone());
			return view;
		}
	}
}
