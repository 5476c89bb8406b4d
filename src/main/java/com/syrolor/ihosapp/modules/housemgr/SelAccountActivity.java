/*
 * Lets the user pick site accounts and a publish option for each, then returns the choice. A
 * background task loads the accounts through UserContext.getAccount and fills a list in which each
 * row has a checkbox and a spinner of that account's publish options for the intent's house type.
 * The adapter holds the shared state: a checked flag per row, and a map from a per-row key to the
 * chosen option code, which the checkbox and spinner listeners keep up to date. The "全选" menu item
 * toggles all rows. "发布" returns the checked accounts and the recorded option codes as RESULT_OK.
 */
package com.syrolor.ihosapp.modules.housemgr;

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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.model.PublishOption;
import com.syrolor.ihosapp.model.SiteAcount;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelAccountActivity extends SherlockActivity {
	/**
	 * Once loaded, the list is kept, and later task runs reuse it instead of loading again.
	 */
	private List<SiteAcount> accounts;
	// account list view;
	private ListView listview;
	private TextView msgView;
	SelAccountListAdapter selAccountListAdapter;
	private boolean loading = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu titles also act as identifiers in onOptionsItemSelected, so a title change must
		// be made in both places.
		MenuItem selAllItem = menu.add("全选");
		selAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		MenuItem menuItem = menu.add("发布");
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selaccount);
		listview = (ListView) findViewById(R.id.account_list);
		msgView = (TextView) this.findViewById(R.id.selaccount_msg);
		selAccountListAdapter = new SelAccountListAdapter(this, R.layout.selaccount_item);
		listview.setAdapter(selAccountListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			}
		});

		// Started after the adapter is attached, so onPostExecute can fill it.
		new LoadAccoutDataTask().execute(new String[] {});
	}

	protected void setContent(TextView view) {
		view.setText("OK");
	}

	private void displayMsg(String msg) {
		// An empty message hides the view and leaves its old text in place; a non-empty one
		// replaces the text and shows it.
		if (StringUtils.isNotEmpty(msg)) {
			this.msgView.setText(msg);
		}
		this.msgView.setVisibility(StringUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}

	protected class LoadAccoutDataTask extends AsyncTask<String, Void, String> {

		public LoadAccoutDataTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			displayMsg("正在加载帐号数据");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Runs off the UI thread and only fills accounts when nothing is loaded yet.
			if (null == accounts) {
				accounts = UserContext.getAccount(SelAccountActivity.this);
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			loading = false;
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final String result) {
			loading = false;

			// With no accounts, the user is told to sync them first, and the list is not touched.
			if (accounts == null || accounts.size() == 0) {
				displayMsg("请先进入帐号管理界面同步您的帐号");
			} else {
				// Goes through the overridden clear and add so that each account gets one
				// unchecked flag at its own index.
				selAccountListAdapter.clear();
				for (SiteAcount model : accounts) {
					selAccountListAdapter.add(model);
				}
				selAccountListAdapter.notifyDataSetChanged();
				displayMsg("");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getTitle().equals("发布")) {
			List<SiteAcount> selected = selAccountListAdapter.getSelected();
			if (selected.size() != 0) {
				Intent selResultIntent = new Intent();

				selResultIntent.putExtra("selIds", "hello");
				// 返回所有选择的帐号
				List<SiteAcount> selAccounts = selAccountListAdapter.getSelected();

				List<String> accountList = new LinkedList<String>();

				for (SiteAcount siteAccount : selAccounts) {
					// Each entry is "siteId,username", and the entries are joined with ";".
					// Example: two accounts give "s1,u1;s2,u2".
					accountList.add(siteAccount.getSiteId() + "," + siteAccount.getUsername());
				}

				selResultIntent.putExtra("seledSiteUsers", StringUtils.join(accountList, ";"));

				Map<String, String> extCfgs = selAccountListAdapter.getExtCfgs();

				ArrayList<String> extOptions = new ArrayList<String>();

				// Each entry becomes "key=code". Only rows whose option was recorded appear.
				for (Map.Entry<String, String> entry : extCfgs.entrySet()) {
					extOptions.add(entry.getKey() + "=" + entry.getValue());
				}

				selResultIntent.putStringArrayListExtra("extCfgs", extOptions);
				setResult(RESULT_OK, selResultIntent);
				finish();
			} else {
				new AlertDialog.Builder(this).setTitle("错误").setMessage("您还没有选择帐号").setPositiveButton("确定", null).show();
			}
		} else if (item.getTitle().equals("全选")) {
			// 判断是全选还是取消全选
			int selectedCount = selAccountListAdapter.getSelected().size();
			// Any checked row means clear all, which also drops the recorded options. No checked
			// row means check all.
			if (selectedCount > 0) {
				selAccountListAdapter.clearSelect();
			} else {
				this.selAccountListAdapter.selectAll();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private class SelAccountListAdapter extends ArrayAdapter<SiteAcount> {
		/**
		 * Maps a row key to its chosen option code. An entry is written only while the row is
		 * checked, removed when it is unchecked, and emptied by clearSelect.
		 */
		private Map<String, String> extCfgs = new HashMap<String, String>();

		public Map<String, String> getExtCfgs() {
			return extCfgs;
		}

		public void setExtCfgs(Map<String, String> extCfgs) {
			this.extCfgs = extCfgs;
		}

		private Context mContext;

		/**
		 * Holds one flag per adapter item at the same index. Only the add and clear overrides
		 * below change its size.
		 */
		private ArrayList<Boolean> itemChecked = new ArrayList<Boolean>();

		public SelAccountListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId, new LinkedList<SiteAcount>());
			this.mContext = context;
		}

		public void add(SiteAcount object) {
			itemChecked.add(false); // initializes
			super.add(object);
		};

		public void clear() {
			itemChecked.clear();
			super.clear();
		};

		public List<SiteAcount> getSelected() {
			List<SiteAcount> seled = new LinkedList<SiteAcount>();
			for (int i = 0; i < itemChecked.size(); i++) {
				if (itemChecked.get(i)) {
					seled.add(this.getItem(i));
				}
			}
			return seled;
		}

		public void selectAll() {
			// Only sets flags and records no option codes, so rows checked this way add nothing to
			// extCfgs.
			for (int i = 0; i < itemChecked.size(); i++) {
				itemChecked.set(i, true);
			}
			this.notifyDataSetChanged();
		}

		public void clearSelect() {
			for (int i = 0; i < itemChecked.size(); i++) {
				itemChecked.set(i, false);
			}
			extCfgs.clear();
			this.notifyDataSetChanged();
		}

		/**
		 * Rows may be recycled views. Each bind rereads the item and attaches fresh listeners,
		 * which replace those of the row's earlier item.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView != null) {
				view = convertView;
			} else {
				LayoutInflater mInflater = (LayoutInflater) SelAccountActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = mInflater.inflate(R.layout.selaccount_item, null);
			}
			final SiteAcount dataItem = this.getItem(position);
			if (dataItem != null) {
				TextView siteView = (TextView) view.findViewById(R.id.selaccount_site_name);
				siteView.setText(dataItem.getSiteName());

				TextView usernameView = (TextView) view.findViewById(R.id.selaccount_username);
				usernameView.setText(dataItem.getUsername());

				final Spinner publishOptionSpinner = (Spinner) view.findViewById(R.id.publish_categroy);

				// Reads the house type from the intent on every bind, with -1 when the extra is
				// absent.
				int houseType = SelAccountActivity.this.getIntent().getIntExtra("houseType", -1);
				List<PublishOption> publishOptions = dataItem.getPublishOptions(houseType);

				if (publishOptions == null) {
					publishOptions = new LinkedList<PublishOption>();
				}

				final List<PublishOption> accOptions = publishOptions;
				String siteId = dataItem.getSiteId();

				// key: "extCfg_" + last part of the site id + "_" + username
				final String extCfgKey = "extCfg_" + siteId.substring(siteId.lastIndexOf(".") + 1) + "_" + dataItem.getUsername();

				final CheckBox chk = ((CheckBox) view.findViewById(R.id.account_item_chk));

				if (publishOptions.size() == 0) {
					publishOptionSpinner.setVisibility(View.GONE);
				} else {
					ArrayAdapter<PublishOption> adapter = new ArrayAdapter<PublishOption>(SelAccountActivity.this, android.R.layout.simple_spinner_item,
							publishOptions);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					publishOptionSpinner.setAdapter(adapter);
					// The new adapter starts at the first option; the one recorded for the row is kept.
					for (int i = 0; i < publishOptions.size(); i++) {
						// Compares the recorded code, so a row with no record stays on the first
						// option. There is no break, so the last match wins.
						if (publishOptions.get(i).getCode().equals(extCfgs.get(extCfgKey))) {
							publishOptionSpinner.setSelection(i);
						}
					}
					publishOptionSpinner.setVisibility(View.VISIBLE);
					publishOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View selectedView, int pos, long id) {
							// A choice made while the row is unchecked is not recorded here. The
							// checkbox handler picks it up when the box is later checked.
							if (chk.isChecked()) {
								String selectedItem = publishOptionSpinner.getSelectedItem().toString();

								for (int i = 0; i < accOptions.size(); i++) {
									if (selectedItem.equals(accOptions.get(i).getText())) {
										extCfgs.put(extCfgKey, accOptions.get(i).getCode());
										break;
									}
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

				}

				// Restores this position's flag, since a recycled view may still show the state of
				// another row.
				chk.setChecked(itemChecked.get(position));

				chk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						CheckBox cb = (CheckBox) view;
						// Checking records the code of the option whose text equals the spinner's
						// current entry. Unchecking removes the record.
						if (cb.isChecked()) {
							// 记录扩展配置设置

							Object selectedItemObj = publishOptionSpinner.getSelectedItem();

							if (selectedItemObj != null) {
								String selectedItem = selectedItemObj.toString();

								for (int i = 0; i < accOptions.size(); i++) {
									if (selectedItem.equals(accOptions.get(i).getText())) {
										extCfgs.put(extCfgKey, accOptions.get(i).getCode());
										break;
									}
								}
							}
						} else {
							extCfgs.remove(extCfgKey);
						}

						// The flag is kept by position, so it outlives view recycling and feeds
						// getSelected.
						itemChecked.set(position, cb.isChecked());
					}
				});
			}

			return view;
		}

	}

}
