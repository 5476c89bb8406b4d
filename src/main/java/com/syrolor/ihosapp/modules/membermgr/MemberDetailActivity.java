/*
 * Shows one customer record, received as the launching intent's "member" extra, across three
 * action-bar tabs: base info, a merged timeline of calls, SMS and manual follow-ups, and a single
 * scheduled follow-up plan. Selecting a tab shows one of three panels and then either reloads the
 * timeline in the background or refreshes the plan panel. Edits, plan changes and deletion write
 * through MemberDAO and record a code in curResultCode. onBackPressed returns that code with the
 * caller's "idx" and the current member, so the caller can tell whether and how the record
 * changed.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.model.PerFollow;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MemberDetailActivity extends SherlockActivity implements
		ActionBar.TabListener {

	/**
	 * onTabSelected compares each tab's text against these labels to pick a panel, so the three
	 * labels must stay distinct.
	 */
	private static final String BASE_INFO_TABNAME = "基本信息";
	private static final String COMMUNICATE_INFO_TABNAME = "跟进";
	private static final String SC_INFO_TABNAME = "计划";

	/**
	 * Placeholder text on the date button; checkData, modifyScDate and the plan panel compare
	 * against it to tell "no date chosen" from a real date.
	 */
	private static final String defaultAddTimeTxt = "选择时间»";

	/**
	 * Request code for MemberEditActivity; the same value is also stored in curResultCode to
	 * report "member was modified" back to the caller.
	 */
	private static final int EDIT_MEMBER_REQCODE = 2;

	private ScrollView basePanel = null;
	private RelativeLayout followPanel = null;
	private ScrollView scPanel = null;
	private LinearLayout progressBar = null;
	private TextView emptyContact = null;
	
	private Member member = null;

	private ListView listView = null;

	private Button scAddDateBtn = null;
	private EditText scAddThingTxt = null;
	private TextView scTimeView = null;
	private TextView scNiceTimeView = null;
	private TextView scThingView = null;

	private LinearLayout scActPanel = null;
	private LinearLayout addScPanel = null;

	private FollowListAdapter contactListAdapter;

	/**
	 * Set by a list tap and cleared by addFollow; when null, the follow dialog saves a new
	 * follow-up and its delete button does nothing.
	 */
	private ContactItem lastClickContactItem = null;
	
	/**
	 * 当前保存进度,用于区分客户信息是否更改
	 */
	private int curResultCode = 0;
	
	
	/**
	 * Tabs are built here instead of in onCreate; the first tab added becomes selected, which
	 * fires onTabSelected and shows the base panel.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar.Tab tab = getSupportActionBar().newTab();
		tab.setText(BASE_INFO_TABNAME);
		tab.setTabListener(this);
		getSupportActionBar().addTab(tab);

		tab = getSupportActionBar().newTab();
		tab.setText(COMMUNICATE_INFO_TABNAME);
		tab.setTabListener(this);
		getSupportActionBar().addTab(tab);

		tab = getSupportActionBar().newTab();
		tab.setText(SC_INFO_TABNAME);
		tab.setTabListener(this);
		getSupportActionBar().addTab(tab);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_TABS);

		setContentView(R.layout.activity_member_detail);
		
		basePanel = (ScrollView) findViewById(R.id.member_detail__base_tab);
		followPanel = (RelativeLayout) findViewById(R.id.member_detail_contact_tab);
		scPanel = (ScrollView) findViewById(R.id.member_sc_tab);
		progressBar = (LinearLayout) findViewById(R.id.member_detail_progress);

		// Every later method reads member, so the intent must carry a non-null "member" extra.
		member = (Member) getIntent().getSerializableExtra("member");
		
		listView = (ListView) findViewById(R.id.contact_list);
		emptyContact = (TextView) findViewById(R.id.contact_list_empty);

		// initScPanel must bind the plan views before updateScPanel uses them.
		initWidgets();
		initScPanel();

		updateScPanel();
	}

	/**
	 * Fills the base panel from member and wires the edit, delete and list-click handlers.
	 * onActivityResult calls it again after an edit, which replaces the handlers and the list
	 * adapter.
	 */
	private void initWidgets() {
		((TextView) findViewById(R.id.member_detail_stat)).setText("状态：" + (member.getStat()==1?"有效":"无效"));

		((TextView) findViewById(R.id.member_detail_call)).setText(member.getUserCall());
		((TextView) findViewById(R.id.member_detail_sex)).setText("姓别：" + (member.getSex()==1?"男":"女"));
		
		((TextView) findViewById(R.id.member_detail_mobile)).setText("电话：" + member.getMobile());
		String email = member.getEmail();
		if (StringUtils.isEmpty(email)) email = "--";
		((TextView) findViewById(R.id.member_detail_email)).setText("邮件：" + email);

		// One list is reused for each composed line and cleared before each group. For example,
		// town "A" with plate "不限" gives region "A"; with both null or "不限" it falls back to "不限".
		List<String> infoParts = new LinkedList<String>();
		infoParts.add(member.getNeedType().getTitle());
		infoParts.add(member.getPropertyType().getTitle());
		((TextView) findViewById(R.id.member_detail_need)).setText(StringUtils.join(infoParts, ","));
		
		infoParts.clear();
		if (member.getTownName() != null && !member.getTownName().equals("不限")) {
			infoParts.add(member.getTownName());
		}
		if (member.getPlateName() != null && !member.getPlateName().equals("不限")) {
			infoParts.add(member.getPlateName());
		}
		if (infoParts.isEmpty())
			infoParts.add("不限");
		((TextView) findViewById(R.id.member_detail_where)).setText("区域："	+ StringUtils.join(infoParts, ","));
		
		infoParts.clear();
		String priceInfo = member.getPriceInfo();
		if (StringUtils.isNotEmpty(priceInfo)) { 
			infoParts.add(priceInfo);
		}
		if (infoParts.isEmpty())
			infoParts.add("不限");
		((TextView) findViewById(R.id.member_detail_price)).setText("价格："	+ StringUtils.join(infoParts, ","));

		infoParts.clear();
		String areaInfo = member.getAreaInfo();
		if (StringUtils.isNotEmpty(areaInfo)) {
			infoParts.add(areaInfo);
		}
		if (infoParts.isEmpty())
			infoParts.add("不限");
		((TextView) findViewById(R.id.member_detail_area)).setText("面积："	+ StringUtils.join(infoParts, ","));

		infoParts.clear();
		String floorInfo = member.getFloorInfo();
		if (StringUtils.isNotEmpty(floorInfo)) {
			infoParts.add(floorInfo);
		}
		// The floor text comes first, then the fitment short title. For example, floor info "3-5"
		// with a null fitment gives "3-5,装修不限".
		if (member.getFitment() == null) {
			infoParts.add("装修不限");
		} else {
			infoParts.add(member.getFitment().getShortTitle());
		}
		((TextView) findViewById(R.id.member_detail_other)).setText("其它：" + StringUtils.join(infoParts, ","));

		((TextView) findViewById(R.id.member_detail_addtime)).setText("添加时间：" + member.getAddTime());
		((TextView) findViewById(R.id.member_detail_lastcontact)).setText("最近联系：" + member.getLastVisitTime());
		((TextView) findViewById(R.id.member_detail_sinceritylevel)).setText("诚信：" + member.getSincerityLevel().getTitle());
		((TextView) findViewById(R.id.member_detail_importantlevel)).setText("重要程度：" + member.getImportantLevel().getTitle());

		// The remark view is hidden entirely when empty rather than showing a label with no value.
		TextView remarkView = (TextView) findViewById(R.id.member_detail_remark);
		if (StringUtils.isNotEmpty(member.getRemark())) {
			remarkView.setVisibility(View.VISIBLE);
			remarkView.setText("备注：" + member.getRemark());
		} else {
			remarkView.setVisibility(View.GONE);
		}
		
		((Button) findViewById(R.id.member_edit_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemberDetailActivity.this, MemberEditActivity.class);
				intent.putExtra("editMember", member);
				// Passes along the caller's list index, or -1 if absent, so the edit screen can
				// hand it back.
				intent.putExtra("idx", getIntent().getIntExtra("idx", -1));

				startActivityForResult(intent, EDIT_MEMBER_REQCODE);
			}
		});

		((Button) findViewById(R.id.member_del_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DelBtnListener delBtnListener = new DelBtnListener();
						// The cancel label sits in the positive slot and the confirm label in the
						// negative slot; only the negative button runs DelBtnListener.
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								MemberDetailActivity.this)
								.setTitle("提示")
								.setMessage("确认删除当前的客源信息吗？")
								.setPositiveButton("取消", null);
						alertDialog.setNegativeButton("确定", delBtnListener);
						alertDialog.show();

					}
				});
		// A new adapter is created on each call. It starts empty and is filled only by
		// LoadFollowListTask.
		contactListAdapter = new FollowListAdapter(this, R.layout.accountmgr_item);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				displayContactItemDetail(position);
			}

			// Records the tapped item first, so the dialog buttons can find it. Items that are not
			// followable open a read-only dialog with their type and description; followable ones
			// open the edit dialog.
			public void displayContactItemDetail(int idx) {
				ContactItem item = contactListAdapter.getItem(idx);
				lastClickContactItem = item;
				if (!item.isFollowable()) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							MemberDetailActivity.this).setTitle(item.getType())
							.setMessage(item.getDesc())
							.setPositiveButton("确定", null);
					alertDialog.show();
				} else {
					editFollow();
				}
			}
		});
		listView.setAdapter(contactListAdapter);
	}

	/**
	 * 编辑客源的界面跳转到这里,更新界面数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only edit results are handled; a null data intent leaves member and curResultCode
		// untouched.
		if (requestCode == EDIT_MEMBER_REQCODE) {
			if (data != null) {
				// Marks the record as modified so onBackPressed reports a change even if the user
				// makes no further edits.
				curResultCode = EDIT_MEMBER_REQCODE;
				member = (Member) data.getSerializableExtra("editMember");
				if (member != null) {
					initWidgets();
				}
			}
		}
	}

	/**
	 * Reloads member by guid from the database on every resume, after onCreate and after returning
	 * from another screen. If no row matches, member becomes null and the plan handlers do
	 * nothing. The base panel is not redrawn here.
	 */
	@Override
	protected void onResume() {
		if (member != null) {
			MemberQueryCondition mQueryCondition = new MemberQueryCondition();
			mQueryCondition.setGuid(member.getGuid());
			List<Member> members = MemberDAO.queryByCondition(this, mQueryCondition);
			member = members.size() > 0 ? members.get(0) : null;
			updateScPanel();
		}
		
		super.onResume();
	}

	/**
	 * Deletes by guid, sets result code 3 to signal deletion, then leaves through onBackPressed so
	 * the caller receives that code and the idx.
	 */
	class DelBtnListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MemberDAO.delMember(MemberDetailActivity.this, member.getGuid());
			curResultCode = 3;
			onBackPressed();
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	/**
	 * Exactly one panel matches the tab text and becomes visible. The follow tab reloads on every
	 * selection, so new calls and messages appear without restarting the screen.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		boolean isBase = tab.getText().toString().equals(BASE_INFO_TABNAME);
		boolean isContactList = tab.getText().toString().equals(COMMUNICATE_INFO_TABNAME);
		boolean isScPanel = tab.getText().toString().equals(SC_INFO_TABNAME);
		
		basePanel.setVisibility(isBase ?View.VISIBLE : View.GONE);
		followPanel.setVisibility(isContactList?View.VISIBLE : View.GONE);
		scPanel.setVisibility(isScPanel ? View.VISIBLE : View.GONE);
		if (isContactList) {
			new LoadFollowListTask().execute();
		} else if (isScPanel) {
			updateScPanel();
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	/**
	 * A result is set even when nothing changed, with code 0. setResult must come before finish
	 * for the caller to receive it.
	 */
	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("idx", getIntent().getIntExtra("idx", -1));
		resultIntent.putExtra("editMember", member);
		setResult(curResultCode,resultIntent);
		finish();
		super.onBackPressed();
	}

	private void initScPanel() {
		scAddDateBtn = (Button) findViewById(R.id.sc_add_date);
		scAddDateBtn.setText(defaultAddTimeTxt);
		scAddThingTxt = (EditText) findViewById(R.id.sc_add_thing);
		scTimeView = (TextView) findViewById(R.id.sc_time);
		scNiceTimeView = (TextView) findViewById(R.id.sc_nice_time);
		scThingView = (TextView) findViewById(R.id.sc_thing);

		scActPanel = (LinearLayout) findViewById(R.id.sc_act_panel);
		addScPanel = (LinearLayout) findViewById(R.id.sc_add_panel);
	}

	/**
	 * Cancels the plan: blanks the do-time and thing, stamps the plan time with now, saves, and
	 * resets the inputs. An empty do-time is what updateScPanel reads as "no plan".
	 */
	public void doCancleSC(View v) {
		if (member != null) {
			member.setScDoTime("");
			member.setScPlanTime(DatetimeUtils.getCurrentTime());
			member.setScThing("");

			MemberDAO.saveMember(this, member);

			curResultCode = EDIT_MEMBER_REQCODE;
			scAddDateBtn.setText(defaultAddTimeTxt);
			scAddThingTxt.setText("");
			updateScPanel();
		}
	}

	/**
	 * A plan counts as present only when add time is non-null and do-time is non-empty. The panel
	 * then shows either the stored plan or the empty add form.
	 */
	private void updateScPanel() {
		if (member != null) {
			boolean hasSc = member.getAddTime()!=null && StringUtils.isNotEmpty(member.getScDoTime());
			scActPanel.setVisibility(hasSc?View.VISIBLE:View.GONE);
			addScPanel.setVisibility(hasSc ? View.GONE : View.VISIBLE);
			scTimeView.setVisibility(hasSc ? View.VISIBLE : View.GONE);
			scNiceTimeView.setVisibility(hasSc ? View.VISIBLE : View.GONE);

			scActPanel.setVisibility(!hasSc?View.GONE:View.VISIBLE);

			if (hasSc) {
				scTimeView.setText(member.getScDoTime());
				String scDoTime = member.getScDoTime();
				// The do-time is parsed with the YYYYMMDD pattern, so a plan date must be stored
				// in that format. The millis feed formatTimeForDayUnit for the relative day label.
				long time = DatetimeUtils.getTime(scDoTime, DatetimeUtils.YYYYMMDD);
				scNiceTimeView.setText(DatetimeUtils.formatTimeForDayUnit(time));
				scThingView.setText(member.getScThing());
			} else {
				scAddDateBtn.setText(defaultAddTimeTxt);
				scAddThingTxt.setText("");
				scThingView.setText("无跟进计划");
			}
		}
	}

	/**
	 * Switches to the add form, prefilled with the current plan, so saving it overwrites that
	 * plan. A null thing becomes empty text.
	 */
	public void doEditSC(View v) {
		if (member != null) {
			scAddDateBtn.setText(member.getScDoTime());
			String scThing = member.getScThing();
			if (scThing == null) {
				scThing = "";
			}
			scAddThingTxt.setText(scThing);
		}

		addScPanel.setVisibility(View.VISIBLE);
		scActPanel.setVisibility(View.GONE);
	}

	/**
	 * Opens the picker at the date on the button, or at today while the placeholder is still
	 * shown. The chosen date is written back as button text, which doAddSchedule later stores as
	 * the do-time.
	 */
	public void modifyScDate(View v) {
		String date = null;
		if (!scAddDateBtn.getText().toString().equals(defaultAddTimeTxt)) {
			date = scAddDateBtn.getText().toString();
		} else {
			date = DatetimeUtils.getCurrentDate();
		}
		
		long time = DatetimeUtils.getTime(date, DatetimeUtils.YYYYMMDD);
		// The calendar is final because the listener changes it. Only year, month and day are
		// replaced; the time of day from the parsed value is kept.
		final Calendar nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(time);

		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				nowCal.set(Calendar.YEAR, year);
				nowCal.set(Calendar.MONTH, monthOfYear);
				nowCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				scAddDateBtn.setText(DatetimeUtils.getDate(nowCal.getTimeInMillis()));
			}
		}, nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show();
	}

	/**
	 * Saves only when checkData passes. The date is taken from the button text as it stands.
	 */
	public void doAddSchedule(View v) {
		if (checkData()) {
			String date = scAddDateBtn.getText().toString().trim();
			member.setScDoTime(date);
			member.setScPlanTime(DatetimeUtils.getCurrentTime());
			String thing = scAddThingTxt.getText().toString().trim();
			member.setScThing(thing);
			MemberDAO.saveMember(this, member);

			curResultCode = EDIT_MEMBER_REQCODE;
			updateScPanel();
		}
	}

	/**
	 * The date is checked first, and the thing is checked only once a date is chosen, so at most
	 * one error shows per call. Both errors are cleared on success.
	 */
	private boolean checkData() {
		boolean result = false;
		if (scAddDateBtn.getText().toString().trim().equals(defaultAddTimeTxt)) {
			scAddDateBtn.setError("请选择时间");
		} else {
			String thing = scAddThingTxt.getText().toString().trim();
			if (StringUtils.isEmpty(thing)) {
				scAddThingTxt.setError("计划不能为空");
			} else {
				scAddDateBtn.setError(null);
				scAddThingTxt.setError(null);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Clearing the selection makes the dialog start empty and save a new follow-up with a null
	 * guid at the current time.
	 */
	public void addFollow(View v) {
		lastClickContactItem = null;
		editFollow();
	}

	private EditText editFollowThing;
	/**
	 * Dialog id for showDialog and onCreateDialog. It shares a value with EDIT_MEMBER_REQCODE, but
	 * dialog ids and request codes are separate namespaces.
	 */
	private static final int DIALOG_EDIT_FOLLOW = 2;

	/**
	 * showDialog builds the dialog through onCreateDialog only the first time and reuses it
	 * afterwards, so the text is refreshed here. editFollowThing stays null until that first
	 * build.
	 */
	public void editFollow() {
		if (editFollowThing != null) {
			String defaultFollowTxt = "";
			if (lastClickContactItem != null) {
				if (lastClickContactItem.getDesc() != null) {
					defaultFollowTxt = lastClickContactItem.getDesc();
 				}
 			}
			editFollowThing.setText(defaultFollowTxt);
		}
		showDialog(DIALOG_EDIT_FOLLOW);
	}

	/**
	 * Only one dialog id is ever shown, so id is not checked. The buttons read
	 * lastClickContactItem when clicked, so one cached dialog serves both new and existing
	 * entries.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = getLayoutInflater();
		final View layout = factory.inflate(R.layout.dialog_edit_follow, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加跟进");

		builder.setView(layout);

		editFollowThing = (EditText) layout.findViewById(R.id.edit_follow_thing);

		builder.setCancelable(true)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						})
				.setPositiveButton("保存",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String text = editFollowThing.getText().toString().trim();
								if (StringUtils.isNotEmpty(text)) {
									// An existing item keeps its guid and original time, so saving
									// updates that entry instead of adding one at the current
									// time. The time is converted from millis to text first.
									String guid = null,time = null;
									if (lastClickContactItem != null) {
										guid = lastClickContactItem.getGuid();
										time = DatetimeUtils.getTime(lastClickContactItem.getTime());
									}
									
									doSaveFollow(guid,time,text);
								}
							}
						});

		// With no selected item, delete does nothing and the dialog just closes.
		builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (lastClickContactItem != null) {
					String guid = lastClickContactItem.getGuid();
					doDelFollow(guid);
				}
			}
		});

		AlertDialog editFollowDialog = builder.create();

		// Prefills the text on first creation, because editFollow ran before editFollowThing
		// existed.
		initEditFollowDialog();

		return editFollowDialog;
	}

	private void initEditFollowDialog() {
		// show dialog form input data
		String defaultFollowTxt = "";
		if (lastClickContactItem != null) {
			defaultFollowTxt = lastClickContactItem.getDesc();
		}
		if (editFollowThing != null)
			editFollowThing.setText(defaultFollowTxt);
	}

	/**
	 * A null time means now; otherwise the text is parsed with YYYYMMDDHHMMSS. Milliseconds are
	 * dropped so the stored time lines up with the second-rounded call and SMS keys used in
	 * LoadFollowListTask. For example, 1700000000123 becomes 1700000000000. The list reloads after
	 * saving.
	 */
	public void doSaveFollow(String guid,String time, String thing) {
		long date = System.currentTimeMillis();
		if (time != null) {
			date = DatetimeUtils.getTime(time, DatetimeUtils.YYYYMMDDHHMMSS);
		}
		String follow_time = DatetimeUtils.getTime(date-date%1000);
		
		PerFollow perFollow = new PerFollow();
		perFollow.setGuid(guid);
		perFollow.setMobile(member.getMobile());
		perFollow.setFowDesc(thing);
		perFollow.setFowTime(follow_time);
		PerFollowDAO.saveCusFollow(this, perFollow, false);
		new LoadFollowListTask().execute();
	}

	/**
	 * Entries without a guid, such as a call or SMS with no attached note, cannot be deleted. The
	 * list reloads in both cases.
	 */
	public void doDelFollow(String guid) {
		if (StringUtils.isNotEmpty(guid)) {
			PerFollowDAO.deleteCusFollow(this, guid);
		} else {
			Toast.makeText(this, "该跟进不能删除!", Toast.LENGTH_SHORT).show();
		}

		new LoadFollowListTask().execute();
	}

	public void doBaseCall(View v) {
		doCall(v);
	}

	public void doBaseSendMsg(View v) {
		doSendMsg(v);
	}

	/**
	 * Dashes are stripped before building the tel: URI. ACTION_DIAL opens the dialer with the
	 * number filled in; it does not place the call.
	 */
	public void doCall(View v) {
		if (member != null) {
			String phone = member.getMobile().replace("-", "");
			Uri number = Uri.parse("tel:"+ phone);
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, number);
			startActivity(dialIntent);
		}
	}

	/**
	 * Opens an SMS compose screen for the number, with an empty body.
	 */
	public void doSendMsg(View v) {
		if (member != null) {
			String phone = member.getMobile().replace("-", "");
			Uri smsToUri = Uri.parse("smsto:"+phone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "");
			startActivity(intent);
		}
	}

	/**
	 * Opens a web search page for the stored mobile number in a browser.
	 */
	public void doBaiduSearch(View v) {
		if (member != null) {
			String surl = "http://wap.baidu.com/s?word=" + member.getMobile();
			Uri uri = Uri.parse(surl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	/**
	 * Its backing LinkedList is filled only by LoadFollowListTask.onPostExecute.
	 */
	private class FollowListAdapter extends ArrayAdapter<ContactItem> {

		private Context mContext;

		public FollowListAdapter(Context context, int textViewResourceId) {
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
			// Reuses the recycled row when one is given and inflates a new row only when it is
			// null.
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.member_detail_contactitem, null);
			}

			ContactItem dataItem = this.getItem(position);
			if (dataItem != null) {
				ImageView typeIcon = (ImageView) view.findViewById(R.id.contact_item_icon);
				int typeIconId = R.drawable.phone2;
				// The icon is chosen by a substring of the type label: SMS labels get the mail
				// icon, follow-up entries the follow icon, and everything else, including calls,
				// the phone icon.
				if (dataItem.getType().contains("短信")) {
					typeIconId = R.drawable.mail2;
				} else if (dataItem.getType().contains("跟进")) {
					typeIconId = R.drawable.follow;
				} else {
					typeIconId = R.drawable.phone2;
				}

				typeIcon.setImageDrawable(getResources().getDrawable(typeIconId));
				((TextView) view.findViewById(R.id.contact_item_type)).setText(dataItem.getType());
				((TextView) view.findViewById(R.id.contact_item_time)).setText(
						dataItem.getTimeDisplay());
				TextView descView = (TextView) view.findViewById(R.id.contact_item_desc);
				String descTxt = dataItem.getDesc();
				// Falls back to the call duration text when there is no description. The row is
				// hidden when both are empty.
				if (StringUtils.isEmpty(descTxt)) {
					descTxt = dataItem.getSpendSecond();
				}
				if (StringUtils.isEmpty(descTxt)){
					descView.setVisibility(View.GONE);
				} else{
					descView.setText(descTxt);
					descView.setVisibility(View.VISIBLE);
				}
			}

			return view;
		}
	}

	/**
	 * 异步加载通话、短信及跟进记录
	 */
	private class LoadFollowListTask extends AsyncTask<String, Void, String> {

		private List<ContactItem> contactItems = null;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

		/**
		 * Runs off the main thread. It queries call-log rows whose number exactly matches the
		 * mobile, and SMS rows whose address contains it. It then merges in the app's own
		 * follow-ups, matching them by second-rounded time, and sorts the result.
		 */
		@Override
		protected String doInBackground(String... params) {
			List<ContactItem> tmpContactItems = new LinkedList<ContactItem>();

			// 查询此号码的通话记录
			String[] requestColumns = { CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,CallLog.Calls.DURATION
			};
			Cursor calls = getContentResolver().query(
					CallLog.Calls.CONTENT_URI, requestColumns,
					CallLog.Calls.NUMBER + " = ? ",
					new String[] { member.getMobile() }, CallLog.Calls.DATE + " DESC ");
			calls.moveToFirst();
			while (!calls.isAfterLast()) {
				ContactItem contactItem = new ContactItem();

				int columnIndex = calls.getColumnIndex(CallLog.Calls.TYPE);
				int callType = calls.getInt(columnIndex);
				String callTypeStr = "";

				// Any other call type leaves the label empty.
				if (callType == CallLog.Calls.INCOMING_TYPE) {
					callTypeStr = "接听来电";
				} else if (callType == CallLog.Calls.OUTGOING_TYPE) {
					callTypeStr = "拨出电话";
				} else if (callType == CallLog.Calls.MISSED_TYPE) {
					callTypeStr = "未接来电";
				}
				contactItem.setType(callTypeStr);

				columnIndex = calls.getColumnIndex(CallLog.Calls.DATE);
				long date = calls.getLong(columnIndex);
				// 去掉毫秒部分,精确到秒
				date = date - date%1000;
				contactItem.setTime(date);

				int duration = calls.getInt(calls.getColumnIndex(CallLog.Calls.DURATION));
				String spendSecond = "";
				// Missed calls get no duration text. They are dropped below anyway, together with
				// zero-length calls.
				if (callType != CallLog.Calls.MISSED_TYPE) {
					spendSecond = "通话" + duration + "秒";
				}
				contactItem.setSpendSecond(spendSecond);
				
				// 未接来电或通话时长为0的不添加
				if (callType != CallLog.Calls.MISSED_TYPE && duration > 0) {
					tmpContactItems.add(contactItem);
				}
				calls.moveToNext();
			}
			calls.close();

			// 查询联系人短信记录
			Uri uri = Uri.parse("content://sms/");
			String[] requestColumns1 = { "person", "address", "body", "date","type","status" };
			// The pattern has % on both sides, so addresses with extra characters around the
			// stored mobile still match.
			Cursor msgs = getContentResolver()
					.query(uri, requestColumns1, "address like ? ",
							new String[] { "%"+member.getMobile() + "%" },
							"date DESC ");
			msgs.moveToFirst();
			while (!msgs.isAfterLast()) {
				ContactItem contactItem = new ContactItem();


				// 日期
				int columnIndex = msgs.getColumnIndex("date");
				long date = msgs.getLong(columnIndex);
				date = date -date%1000;
				contactItem.setTime(date);

				// 类型
				columnIndex = msgs.getColumnIndex("type");
				String msgTypeStr = "";
				int type = msgs.getInt(columnIndex);
				// Type 1 is labelled received and type 2 sent. Any other type gets a blank label
				// but is still kept.
				if (type == 1) {
					msgTypeStr = "接收短信";
				} else if (type == 2) {
					msgTypeStr = "发送短信";
				}
				contactItem.setType(msgTypeStr);

				// 短信内容
				columnIndex = msgs.getColumnIndex("body");
				String body = msgs.getString(columnIndex);
				contactItem.setDesc(body);
				
				columnIndex = msgs.getColumnIndex("status");
				int status = msgs.getInt(columnIndex);
				// Messages whose status is 128 are skipped; all others are kept whatever their
				// type.
				if ( status != 128) {
					tmpContactItems.add(contactItem);
				}

				msgs.moveToNext();
			}
			msgs.close();

			// Keyed by time in millis as text. Two records in the same second share one key, so
			// only the last one put can receive a follow-up's note, while the list still holds
			// both.
			Map<String, ContactItem> tmpContactMap = new HashMap<String, ContactItem>();

			int i = 0;
			for (i = 0; i < tmpContactItems.size(); i++) {
				ContactItem contactItem = tmpContactItems.get(i);
				tmpContactMap.put(String.valueOf(contactItem.getTime()), contactItem);
			}

			// 自定义跟进记录
			AiHosApplication aiHosApp = (AiHosApplication) getApplication();
			List<PerFollow> perFollows = PerFollowDAO.queryCusFollowByMobile(
					MemberDetailActivity.this, aiHosApp.getUserName(),
					member.getMobile());
			for (i = 0; i < perFollows.size(); i++) {
				PerFollow curFollow = perFollows.get(i);
				String mlSecond = String.valueOf(DatetimeUtils.getTime(
						curFollow.getFowTime(), DatetimeUtils.YYYYMMDDHHMMSS));

				// A follow-up whose time equals a call or SMS second attaches its note and guid to
				// that entry instead of adding its own row. This is how saving a note on a call
				// entry annotates that call.
				ContactItem contactItem = tmpContactMap.get(mlSecond);
				if (contactItem != null) {
					contactItem.setDesc(curFollow.getFowDesc());
					contactItem.setGuid(curFollow.getGuid());
				} else {
					ContactItem newContactItem = new ContactItem();
					newContactItem.setName("");
					newContactItem.setPhone(curFollow.getMobile());
					newContactItem.setTime(DatetimeUtils.getTime(curFollow.getFowTime(),
							DatetimeUtils.YYYYMMDDHHMMSS));
					newContactItem.setType("跟进");
					newContactItem.setDesc(curFollow.getFowDesc());
					newContactItem.setGuid(curFollow.getGuid());
					tmpContactItems.add(newContactItem);
				}
			}

			// The display order is whatever ContactItemSortter defines.
			Collections.sort(tmpContactItems, new ContactItem.ContactItemSortter());
			// The list is handed to onPostExecute through this field; the return value is unused.
			this.contactItems = tmpContactItems;
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressBar.setVisibility(View.GONE);

			// Replaces the adapter contents on the main thread. If the task failed before setting
			// the list, the old rows stay.
			if (contactItems != null) {
				contactListAdapter.clear();
				for (int i = 0; i < contactItems.size(); i++) {
					ContactItem contactItem = contactItems.get(i);
					contactListAdapter.add(contactItem);
				}
			}

			// The empty-state text shows whenever the merged list has no entries.
			if (contactItems != null && contactItems.size() > 0) {
				emptyContact.setVisibility(View.GONE);
			} else {
				emptyContact.setVisibility(View.VISIBLE);
			}

			contactListAdapter.notifyDataSetChanged();
		}
	}

}
