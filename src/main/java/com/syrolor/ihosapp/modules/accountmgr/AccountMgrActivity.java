/*
 * Lists the user's site accounts and opens the tapped one in AccountDetailActivity. On creation it
 * syncs from the server when UserContext reports no cached accounts; otherwise it loads the cache
 * through LoadAccoutDataTask. A sync stores the raw response body, hands the data array to
 * UserContext, re-reads the cached list and then also runs the task to fill the adapter. The
 * accounts field is the list shared by the task, the item-click handler and the action-bar count,
 * so list positions map straight to indices in it. The syncing flag keeps the sync item from
 * starting a second request while one is in flight.
 */
package com.syrolor.ihosapp.modules.accountmgr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.model.SiteAcount;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 帐号管理
 */
public class AccountMgrActivity extends SherlockActivity {

	private ListView listview;
	private TextView msgView;
	private MenuItem totalMenuItem;

	private boolean syncing = false;
	private List<SiteAcount> accounts = null;
	private boolean loading = false;

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Order matters: onPrepareOptionsMenu fetches the count item by index 1, so the sync item
		// must stay first.
		MenuItem item = menu.add("同步");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Placeholder title until accounts are known; it is replaced with the real count in
		// onPrepareOptionsMenu, the sync callback and onPostExecute.
		totalMenuItem = menu.add("共-个帐号");
		totalMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmgr);
		msgView = (TextView) findViewById(R.id.accountmgr_msg);

		listview = (ListView) findViewById(R.id.account_list);
		accountListAdapter = new AccountListAdapter(this,
				R.layout.accountmgr_item);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				displayAccountDetail(arg2);

			}
		});
		listview.setAdapter(accountListAdapter);

		// Without a cache the list stays empty until the sync response arrives and the task it
		// starts fills the adapter.
		if (!UserContext.hasAccountCache(this)) {
			displayMsg("正在同步帐号信息");
			syncAccount();
		} else {
			displayMsg("正在加载帐号信息");
			new LoadAccoutDataTask().execute();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// The item is looked up again on every prepare, so the field keeps pointing at the current
		// menu's item if the menu was rebuilt.
		totalMenuItem = menu.getItem(1);
		if (accounts != null) {
			totalMenuItem.setTitle("共" + accounts.size() + "个帐号");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * idx is the clicked row position and indexes accounts directly; this holds because
	 * onPostExecute adds accounts to the adapter in list order.
	 */
	private void displayAccountDetail(int idx) {
		SiteAcount account = accounts.get(idx);
		Intent intent = new Intent(this, AccountDetailActivity.class);
		intent.putExtra("siteUser", account);
		startActivity(intent);
	}

	/**
	 * syncing is set before posting and cleared only at the end of onResult, so sync taps in
	 * between are ignored by onOptionsItemSelected.
	 */
	public void syncAccount() {
		AiHosApplication ihosApplication = (AiHosApplication) this
				.getApplication();
		RequestParams requestParams = new RequestParams();
		requestParams.put("method", "loadAccount");
		syncing = true;
		OpUtils.post(ihosApplication, AppConstats.cityServiceUrl,
				"accountMgr", requestParams, new DefaultJsonHandler() {
					// Keeps the raw response text, because onResult only receives the parsed
					// JSONResult and the cache is given the original text.
					private String json = null;

					@Override
					protected void sendSuccessMessage(int statusCode,
							Header[] headers, String responseBody) {
						// Only a 200 body is kept; for any other status json stays null, and null
						// is what storeAccount receives.
						if (statusCode == 200) {
							json = responseBody;
						}
						super.sendSuccessMessage(statusCode, headers,
								responseBody);
					}

					@Override
					public void onResult(JSONResult result) {
						String errormsg = null;
						if (!result.success) {
							errormsg = result.message;
						} else {
							try {
								// The raw text is persisted first, then the data array is parsed,
								// then the list is re-read from the cache, so accounts matches
								// what was just stored.
								UserContext.storeAccount(
										AccountMgrActivity.this, json);
								UserContext.parseAccountModesFromJson((JSONArray) result
										.getData());
								// 装载缓存数据
								accounts = UserContext
										.getAccount(AccountMgrActivity.this);
								// With zero accounts the title keeps whatever it showed before.
								if (accounts.size() > 0) {
									totalMenuItem.setTitle("共" + accounts.size()
											+ "个帐号");
								}
								// accounts is already set here, so the task's background step
								// skips the cache read and onPostExecute only refills the adapter.
								new LoadAccoutDataTask().execute("");

							} catch (Exception e) {
								errormsg = "解析数据错误";
								e.printStackTrace();
							}
						}
						if (errormsg != null && !isFinishing()) {
							new AlertDialog.Builder(AccountMgrActivity.this)
									.setTitle("错误").setMessage(errormsg)
									.setPositiveButton("确定", null).show();
						}
						syncing = false;
					}
				});
	}

	/**
	 * A null or empty message hides the view and leaves its old text; any other message replaces
	 * the text and shows the view.
	 */
	private void displayMsg(String msg) {
		if (StringUtils.isNotEmpty(msg)) {
			this.msgView.setText(msg);
		}
		this.msgView
				.setVisibility(StringUtils.isEmpty(msg) ? View.GONE
						: View.VISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals("同步") && !syncing) {
			displayMsg("同步帐号信息中");
			syncAccount();
		}
		return super.onOptionsItemSelected(item);
	}

	AccountListAdapter accountListAdapter;

	/**
	 * Keeps itemChecked parallel to the adapter's items: add appends false and clear empties both,
	 * so flag i always describes item i.
	 */
	private class AccountListAdapter extends ArrayAdapter<SiteAcount> {
		private ArrayList<Boolean> itemChecked = new ArrayList<Boolean>();
		private Context mContext;

		public AccountListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId, new LinkedList<SiteAcount>());
			mContext = context;
		}

		public void add(SiteAcount object) {
			itemChecked.add(false);
			super.add(object);
		}

		public void clear() {
			itemChecked.clear();
			super.clear();
		}

		/**
		 * Returns checked items in list order, or an empty list when none are checked.
		 */
		public List<SiteAcount> getSelected() {
			List<SiteAcount> seled = new LinkedList<SiteAcount>();
			for (int i = 0; i < itemChecked.size(); i++) {
				if (itemChecked.get(i)) {
					seled.add(getItem(i));
				}
			}
			return seled;
		}

		/**
		 * Flags every existing row and redraws; rows added later start unchecked.
		 */
		public void selectAll() {
			for (int i = 0; i < itemChecked.size(); i++) {
				itemChecked.set(i, true);
			}
			notifyDataSetChanged();
		}

		public void clearSelect() {
			for (int i = 0; i < itemChecked.size(); i++) {
				itemChecked.set(i, false);
			}
			notifyDataSetChanged();
		}

		/**
		 * Reuses convertView when the list offers one and inflates the row layout only otherwise;
		 * the index field shows position + 1, so the first row reads 1.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.accountmgr_item, null);
			} else {
				view = convertView;
			}

			SiteAcount dataItem = getItem(position);

			if (dataItem != null) {
				((TextView) view.findViewById(R.id.accountmgr_site_name))
						.setText(dataItem.getSiteName());
				((TextView) view.findViewById(R.id.accountmgr_username))
						.setText(dataItem.getUsername());

				((TextView) view.findViewById(R.id.account_item_idx))
						.setText(String.valueOf((position + 1)));
			}

			return view;
		}
	}

	/**
	 * load account data.
	 */
	protected class LoadAccoutDataTask extends AsyncTask<String, Void, String> {

		public LoadAccoutDataTask() {

		}

		@Override
		protected void onPreExecute() {
			loading = true;
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Reads the cache only when no list is held yet; after a sync accounts is already set
			// and this is skipped.
			if (accounts == null) {
				// 加载本地缓存
				accounts = UserContext.getAccount(AccountMgrActivity.this);
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			loading = false;

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; the adapter is cleared and every account re-added, so the
			// rows mirror accounts in the same order.
			loading = false;
			// 填充上下文model
			accountListAdapter.clear();
			for (SiteAcount model : accounts) {
				accountListAdapter.add(model);
			}

			if (accounts != null) {
				if (totalMenuItem != null) {
					totalMenuItem.setTitle("共" + accounts.size() + "个帐号");
				}
			}
			accountListAdapter.notifyDataSetChanged();
			// Passing an empty message hides the loading text now that the list is filled.
			displayMsg("");

		}

	}
}
