/*
 * Lets the user pick a recent phone call or text message and returns it to the calling screen.
 * onCreateOptionsMenu adds two action-bar tabs. Selecting a tab starts a LoadContactListTask with
 * type 1 for calls or 2 for messages. The task reads the system call log or the SMS store in the
 * background, sorts the items, keeps at most 30 and hands them over on the UI thread, where they
 * replace the adapter's contents. Tapping a row finishes the activity with result code 2 and the
 * chosen ContactItem in the "contactItem" extra.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecentContactActivity extends SherlockActivity implements ActionBar.TabListener {
	private TextView emptyContact = null;
	private ListView listView = null;

	private LinearLayout progressBar;

	/**
	 * The tab titles double as keys: onTabSelected compares the selected tab's text with
	 * RECENT_CALLOG_TAB to choose the load type.
	 */
	private static final String RECENT_CALLOG_TAB = "最近通话";
	private static final String MSG_TAB = "短信记录";
	private ContactPickListAdapter contactListAdapter;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Tabs are added here rather than in onCreate; the first tab added to an action bar
		// becomes selected, which calls onTabSelected and starts the first load.
		ActionBar.Tab tab = getSupportActionBar().newTab();
		tab.setText(RECENT_CALLOG_TAB);
		tab.setTabListener(this);
		getSupportActionBar().addTab(tab);

		tab = getSupportActionBar().newTab();
		tab.setText(MSG_TAB);
		tab.setTabListener(this);
		getSupportActionBar().addTab(tab);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Tab mode is set before the content view so that the tabs added later in
		// onCreateOptionsMenu appear as the action bar's navigation.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		setContentView(R.layout.activity_recent_contact);

		progressBar = (LinearLayout) findViewById(R.id.recent_contact_progress);
		listView = (ListView) findViewById(R.id.contact_list);

		emptyContact = (TextView) findViewById(R.id.contact_list_empty);

		initWidgets();
	}

	private void initWidgets() {

		// getView inflates activity_recent_contact_item itself, so the layout id passed here is
		// not used to build rows.
		contactListAdapter = new ContactPickListAdapter(this, R.layout.activity_recent_contact);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactItem contactItem = contactListAdapter.getItem(position);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("contactItem", contactItem);
				// Result code 2 with the "contactItem" extra is what the calling screen receives;
				// picking a row also closes this screen.
				setResult(2, resultIntent);
				finish();
			}
		});

		listView.setAdapter(contactListAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Backed by a LinkedList, so each getItem(position) walks the list; the loader never hands
	 * over more than 30 items.
	 */
	private class ContactPickListAdapter extends ArrayAdapter<ContactItem> {
		private Context mContext;

		public ContactPickListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId, new LinkedList<ContactItem>());
			mContext = context;
		}

		@Override
		public void add(ContactItem object) {
			super.add(object);
		}

		@Override
		public void clear() {
			super.clear();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused as is, and only a new row is inflated; every field is
			// then overwritten for the current item.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_recent_contact_item, null);
			}

			ContactItem dataItem = getItem(position);
			if (dataItem != null) {
				ImageView icon = (ImageView) v.findViewById(R.id.sel_contact_item_icon);

				int id;
				// Both message labels built for type 2 contain "短信", so messages get the mail
				// icon. Call labels, and empty labels of unknown types, get the phone icon.
				if (dataItem.getType().contains("短信")) {
					id = R.drawable.mail2;
				} else {
					id = R.drawable.phone2;
				}
				icon.setImageDrawable(getResources().getDrawable(id));

				TextView call = (TextView) v.findViewById(R.id.recent_contact_item_type);
				call.setText(dataItem.getType());

				TextView desc = (TextView) v.findViewById(R.id.recent_contact_item_desc);
				// Shown as "name/phone", with the "未知" placeholder as name when no name was found.
				desc.setText(dataItem.getName() + "/" + dataItem.getPhone());

				TextView time = (TextView) v.findViewById(R.id.recent_contact_item_time);
				time.setText(dataItem.getTimeDisplay());

			}
			return v;
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

		int type;
		// Any tab whose text is not the call-log title, which here is only the message tab, loads
		// type 2.
		if (tab.getText().toString().equals(RECENT_CALLOG_TAB)) {
			type = 1;
		} else {
			type = 2;
		}

		// Every selection starts a fresh task, including a switch back to an earlier tab, so the
		// list is reloaded each time; reselecting the current tab does nothing.
		new LoadContactListTask(type).execute();

	}

	private class LoadContactListTask extends AsyncTask<String, Void, String> {
		private int type = 1;
		/**
		 * Written by doInBackground and read in onPostExecute, which AsyncTask runs on the UI
		 * thread after the background work ends; the task's String result is always null.
		 */
		private List<ContactItem> contactItems = null;

		public LoadContactListTask(int type) {
			super();
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {

			Cursor cur = null;
			// Maps a phone number to a display name. Later rows with the same number overwrite
			// earlier ones. A failure while reading is swallowed and leaves whatever was collected
			// so far.
			Map<String, String> contacts = new HashMap<String, String>();
			try {
				cur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
				if (cur.moveToFirst()) {
					int nameFieldColumnIndex = cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
					do {
						String itemname = cur.getString(nameFieldColumnIndex);
						// data1 is read as the phone number for every data row, whatever kind of
						// row it is.
						String phone = cur.getString(cur.getColumnIndex("data1"));
						contacts.put(phone, itemname);
					} while (cur.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				if (cur != null) {
					cur.close();
				}
			}

			List<ContactItem> tmpContactItems = new LinkedList<ContactItem>();
			Cursor callLogs;
			if (type == 1) {
				String[] strFields = { android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.CACHED_NAME, android.provider.CallLog.Calls.DATE, android.provider.CallLog.Calls.DURATION, };

				// Call-log rows come newest first by date. Each row becomes one item carrying its
				// call-type label, time, duration text, number and cached name.
				callLogs = getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, strFields, null, new String[] {}, android.provider.CallLog.Calls.DATE + " DESC ");
				callLogs.moveToFirst();

				while (!callLogs.isAfterLast()) {
					ContactItem contactItem = new ContactItem();
					int index = callLogs.getColumnIndex(android.provider.CallLog.Calls.TYPE);
					int itemtype = callLogs.getInt(index);
					String desc = "";
					// Any other call type gets an empty label.
					if (itemtype == android.provider.CallLog.Calls.INCOMING_TYPE) {
						desc = "接听来电";
					}
					if (itemtype == android.provider.CallLog.Calls.OUTGOING_TYPE) {
						desc = "拨出电话";
					}
					if (itemtype == android.provider.CallLog.Calls.MISSED_TYPE) {
						desc = "未接来电";
					}
					contactItem.setType(desc);

					index = callLogs.getColumnIndex(android.provider.CallLog.Calls.DATE);
					long time = callLogs.getLong(index);
					contactItem.setTime(time);

					// Answered and dialled calls show their duration in seconds, for example 45
					// gives "通话45秒"; missed calls keep an empty description.
					int callTime = callLogs.getInt(callLogs.getColumnIndex(android.provider.CallLog.Calls.DURATION));
					desc = "";
					if (itemtype != android.provider.CallLog.Calls.MISSED_TYPE) {
						desc = "通话" + callTime + "秒";
					}
					contactItem.setDesc(desc);

					String phone = callLogs.getString(callLogs.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
					contactItem.setPhone(phone);

					String name = callLogs.getString(callLogs.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
					// CACHED_NAME is null for numbers without a stored contact, and those calls
					// show "未知".
					if (name == null) {
						name = "未知";
					}
					contactItem.setName(name);

					if (type == 1) {
						tmpContactItems.add(contactItem);
					} else {
						contacts.put(phone, name);
					}

					callLogs.moveToNext();
				}
				callLogs.close();

			}

			if (type == 2) {

				Cursor c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Data._ID, ContactsContract.Contacts.DISPLAY_NAME, }, null, null, null);
				if (c != null && c.moveToFirst()) {
					while (!c.isAfterLast()) {
						int id_idx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
						int name_idx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

						contacts.put(c.getString(id_idx), c.getString(name_idx));
						c.moveToNext();
					}
				}
				c.close();

				Uri uri = Uri.parse("content://sms/");
				String str[] = new String[] { "person", "address", "body", "date", "type", "status" };
				callLogs = getContentResolver().query(uri, str, null, new String[] {}, "date DESC ");
				callLogs.moveToFirst();

				while (!callLogs.isAfterLast()) {

					ContactItem contactItem = new ContactItem();
					int index = callLogs.getColumnIndex("person");

					String phone = callLogs.getString(callLogs.getColumnIndex("address"));
					callLogs.getInt(index);
					String name = contacts.get(phone);
					if (name == null) {
						name = "未知";
					}
					contactItem.setName(name);

					index = callLogs.getColumnIndex("date");
					long time = callLogs.getLong(index);
					contactItem.setTime(time);

					index = callLogs.getColumnIndex("type");
					int itemtype = callLogs.getInt(index);
					String desc = "";
					// SMS type 1 is labelled as received and type 2 as sent; any other type keeps
					// an empty label.
					if (itemtype == 1) {
						desc = "接收短信";
					}
					if (itemtype == 2) {
						desc = "发送短信";
					}

					contactItem.setType(desc);

					index = callLogs.getColumnIndex("body");
					String msg = callLogs.getString(index);
					contactItem.setPhone(phone);
					// For messages, the description holds the message body rather than a duration.
					contactItem.setDesc(msg);

					index = callLogs.getColumnIndex("status");
					int status = callLogs.getInt(index);
					// Messages whose status is 128 are left out; any other status keeps the item.
					if (status != 128) {
						tmpContactItems.add(contactItem);
					}

					callLogs.moveToNext();
				}
				callLogs.close();

			}

			// The items are sorted with ContactItem.ContactItemSortter before trimming, so that
			// comparator decides which 30 are kept.
			Collections.sort(tmpContactItems, new ContactItem.ContactItemSortter());

			// Caps the list at 30 items: 45 items give recordCount 30 and keep the first 30, while
			// 12 items keep all 12 and 0 items give an empty list.
			int recordCount = 30;
			if (tmpContactItems.size() <= 30) {
				recordCount = tmpContactItems.size();
			}

			tmpContactItems = tmpContactItems.subList(0, recordCount);

			contactItems = tmpContactItems;
			return null;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			progressBar.setVisibility(View.GONE);

			if (contactItems != null) {
				// The previous load's items are cleared first, so switching tabs replaces the list
				// instead of appending to it.
				contactListAdapter.clear();
				for (int i = 0; i < contactItems.size(); i++) {
					ContactItem contactItem = contactItems.get(i);
					contactListAdapter.add(contactItem);
				}
			}

			// The empty-state text shows whenever the load produced no items.
			if (contactItems != null && contactItems.size() > 0) {
				emptyContact.setVisibility(View.GONE);
			} else {
				emptyContact.setVisibility(View.VISIBLE);
			}

			contactListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
