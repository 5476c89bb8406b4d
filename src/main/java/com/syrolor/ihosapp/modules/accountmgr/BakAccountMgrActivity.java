/*
 * A variant of the account list that shows each account as a group in an ExpandableListView, with
 * the same two fixed child rows under every group. Loading follows the same path as
 * AccountMgrActivity. With no cache it syncs from the accountMgr service, storing and parsing the
 * response and re-reading the cached list; otherwise LoadAccoutDataTask reads the cache. Instead
 * of copying items, the task hands the accounts list itself to the adapter, so the group count and
 * group rows come from that reference. Group rows are built in code from a LinearLayout and two
 * TextViews rather than inflated from XML.
 */
package com.syrolor.ihosapp.modules.accountmgr;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 帐号管理
 */
public class BakAccountMgrActivity extends SherlockActivity  {

	private ExpandableListView expListview;
	private TextView msgView;
	private MenuItem totalMenuItem;

	private boolean syncing = false;
	private List<SiteAcount> accounts = null;
	private boolean loading = false;

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuItem item = menu.add("同步");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		totalMenuItem = menu.add("共-个帐号");
		totalMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
		// A third item beside sync and the count; onOptionsItemSelected only acts on the sync
		// title, so selecting this one just reaches the superclass.
		menu.add("设置").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmgr);
		msgView = (TextView) findViewById(R.id.accountmgr_msg);

		expListview = (ExpandableListView) findViewById(R.id.account_list);
		accountListAdapter = new AccountListAdapter(this);
		expListview.setAdapter(accountListAdapter);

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
		// Index 1 is the count item, since it is the second one added in onCreateOptionsMenu.
		totalMenuItem = menu.getItem(1);
		if (accounts != null) {
			totalMenuItem.setTitle("共" + accounts.size() + "个帐号");
		}
		return super.onPrepareOptionsMenu(menu);
	}
 
 
	public void syncAccount() {
		AiHosApplication ihosApplication = (AiHosApplication) this
				.getApplication();
		RequestParams requestParams = new RequestParams();
		requestParams.put("method", "loadAccount");
		// Set before posting and cleared at the end of onResult, so the sync item is ignored while
		// a request is in flight.
		syncing = true;
		OpUtils.post(ihosApplication, AppConstats.cityServiceUrl, "accountMgr",
				requestParams, new DefaultJsonHandler() {
					private String json = null;

					@Override
					protected void sendSuccessMessage(int statusCode,
							Header[] headers, String responseBody) {
						// Captures the raw body of a 200 response so onResult can cache the exact
						// server text; otherwise json stays null.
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
								// Persist the raw text, parse the data array, then re-read the
								// cache, so accounts reflects the stored data.
								UserContext.storeAccount(
										BakAccountMgrActivity.this, json);
								UserContext.parseAccountModesFromJson((JSONArray) result
										.getData());
								// 装载缓存数据
								accounts = UserContext
										.getAccount(BakAccountMgrActivity.this);
								if (accounts.size() > 0) {
									totalMenuItem.setTitle("共" + accounts.size()
											+ "个帐号");
								}
								// accounts is already set, so the task only hands it to the
								// adapter and hides the message.
								new LoadAccoutDataTask().execute("");

							} catch (Exception e) {
								errormsg = "解析数据错误";
								e.printStackTrace();
							}
						}
						if (errormsg != null && !isFinishing()) {
							new AlertDialog.Builder(BakAccountMgrActivity.this)
									.setTitle("错误").setMessage(errormsg)
									.setPositiveButton("确定", null).show();
						}
						syncing = false;
					}
				});
	}

	/**
	 * Null or empty hides the message view and keeps its old text; anything else sets the text and
	 * shows it.
	 */
	private void displayMsg(String msg) {
		if (StringUtils.isNotEmpty(msg)) {
			this.msgView.setText(msg);
		}
		this.msgView.setVisibility(StringUtils.isEmpty(msg) ? View.GONE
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

	private class AccountListAdapter extends BaseExpandableListAdapter {
		/**
		 * Child labels shared by every group; each group always has exactly acts.length children.
		 */
		private final String[] acts = { "查看密码", "端口情况" };
		private List<SiteAcount> siteAccounts=new LinkedList<SiteAcount>();

		/**
		 * Keeps the given list itself, so later changes to it appear after notifyDataSetChanged.
		 */
		public void setSiteAccounts(List<SiteAcount> siteAccounts) {
			this.siteAccounts = siteAccounts;
		}

		private Context activity;

		public AccountListAdapter(Context activity) {
			this.activity = activity;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return acts[childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Group ids are position times 100 plus the child index, so group 2, child 1 gets id
			// 201; ids stay distinct while a group has fewer than 100 children.
			return getGroupId(groupPosition) + childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			 // A recycled child view is reused as a TextView; a new plain TextView is created only
			 // when none is given.
			 TextView actView=(TextView)convertView;
			 if(actView==null){
				 actView = new TextView(activity); 
			 } 
			 actView.setText(acts[childPosition]);
			return actView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return acts.length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return accounts.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return siteAccounts.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// hasStableIds returns false, so these ids are not relied on to track groups across
			// data changes.
			return groupPosition * 100;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			 
			// A recycled group view is expected to be one built below, with the site-name view at
			// child 0 and the username view at child 1.
			LinearLayout groupLayout=null;
			if (convertView != null) {
				groupLayout = (LinearLayout) convertView;
			} 
			TextView siteNameView=null,userNameView = null;
			if (groupLayout == null) {
				groupLayout = new LinearLayout(activity);
				
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT); 
				// Fixed row height of 80 pixels, overriding the WRAP_CONTENT passed to the
				// constructor.
				layoutParams.height=80;
				groupLayout.setPadding(40, 10, 0, 10);
				groupLayout.setLayoutParams(layoutParams); 
				
				siteNameView = new TextView(activity);

				LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				wlayoutParams.leftMargin = 15;
				siteNameView.setLayoutParams(wlayoutParams);
				siteNameView.setTextSize(18f);
				siteNameView.setTypeface(Typeface.DEFAULT_BOLD);
				groupLayout.addView(siteNameView);

				userNameView = new TextView(activity);
				
				// The username fills the remaining width and is right-aligned, so it sits at the
				// far edge opposite the bold site name.
				LinearLayout.LayoutParams dlayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				
				dlayoutParams.gravity = Gravity.RIGHT;
				userNameView.setLayoutParams(dlayoutParams);
				userNameView.setGravity(Gravity.RIGHT);
				userNameView.setTextSize(13f);
				userNameView.setTextColor(Color.GRAY);
				groupLayout.addView(userNameView);
				
				
			}else{
				// Child order matches the addView order in the branch above.
				siteNameView=(TextView)groupLayout.getChildAt(0);
				userNameView=(TextView)groupLayout.getChildAt(1);
				
			}
			
			// Reads siteAccounts at the same index that getGroupCount bounds.
			SiteAcount siteAccount=siteAccounts.get(groupPosition);
			siteNameView.setText(siteAccount.getSiteName());
			userNameView.setText(siteAccount.getUsername());
			
			return groupLayout;
		}

	 

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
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
			// Reads the cache only when no sync has already set accounts.
			if (accounts == null) {
				// 加载本地缓存
				accounts = UserContext.getAccount(BakAccountMgrActivity.this);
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
			loading = false;
			// 填充上下文model
			accountListAdapter.setSiteAccounts(accounts);
		 
 
			accountListAdapter.notifyDataSetChanged();
			// Hides the loading message once the adapter has the list.
			displayMsg("");

		}

	}
}
