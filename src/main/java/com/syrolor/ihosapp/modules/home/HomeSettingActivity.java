/*
 * Provides the home settings screen, where the user controls the account reminder alarm and its
 * time, two other reminder switches, start at boot, data storage location, and cloud backup and
 * restore. Each change is written to the SharedPreferences from UserContext and mirrored into
 * AiHosApplication, which later reads take as the current value. The reminder time and switch both
 * feed scheduleViewAccount, which sets one wake-up alarm that opens
 * ViewAccountBroadcastDisplayActivity. Backup hands off to BackUpTask. Restore posts to the city
 * service, decrypts the reply with a key built from the login password, and adds only records not
 * already stored for the current user.
 */
package com.syrolor.ihosapp.modules.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.broadcast.ViewAccountBroadcastDisplayActivity;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.model.PerFollow;
import com.syrolor.ihosapp.modules.membermgr.MemberDAO;
import com.syrolor.ihosapp.modules.membermgr.MemberQueryCondition;
import com.syrolor.ihosapp.modules.membermgr.PerFollowDAO;
import com.syrolor.ihosapp.util.DES;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.StringUtils;
import com.syrolor.ihosapp.widgets.Switch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSettingActivity extends SherlockActivity {
	/**
	 * Request code of the reminder PendingIntent; cancel only matches an earlier alarm when the
	 * same code and intent target are used again.
	 */
	public static final int REQUEST_CODE_VIEW_ACCOUNT = 1003;
	/**
	 * Shared by backup and restore; each run replaces it with a fresh dialog, and their result
	 * handlers dismiss whichever one is current.
	 */
	private ProgressDialog progressDialog = null;
	private Switch remindAccountSwitch = null;
	private Switch remindWebHouseSwitch = null;
	private Switch perFollowSwitch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_setting);
		remindAccountSwitch = (Switch) this.findViewById(R.id.remind_switchBtn);
		remindWebHouseSwitch = (Switch) this
				.findViewById(R.id.webhouse_switchBtn);
		perFollowSwitch = (Switch) this.findViewById(R.id.asst_switchBtn);
		// Must run after the three switches are looked up, because it sets their checked state
		// from the application values.
		initRemindPanel();
	}

	private void initRemindPanel() {
		final AiHosApplication aiHosApp = (AiHosApplication) this
				.getApplication();
		// The stored time is expected as "HH:mm"; the click handler below parses it by fixed
		// positions.
		String accountRemindTime = aiHosApp.getAccountRemindTime();
		remindAccountSwitch.setChecked(aiHosApp.isAccountRemindStat());
		remindWebHouseSwitch.setChecked(aiHosApp.getWebHouseRemindStat());
		perFollowSwitch.setChecked(aiHosApp.getPerFollowAsstStat());
		((TextView) this.findViewById(R.id.remind_time_txt))
				.setText(accountRemindTime);
		this.findViewById(R.id.remind_time_panel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AiHosApplication aiHosApp = (AiHosApplication) HomeSettingActivity.this
								.getApplication();
						String curAccountRemindTime = aiHosApp
								.getAccountRemindTime();
						// Positions 0-1 give the hour and everything after the colon gives the
						// minute, so "08:30" yields 8 and 30; a time in any other shape makes
						// parseInt throw.
						int hour = Integer.parseInt(curAccountRemindTime
								.substring(0, 2));
						int minute = Integer.parseInt(curAccountRemindTime
								.substring(3));
						new TimePickerDialog(HomeSettingActivity.this,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										// Pads single digits with a leading zero, so hour 7 and
										// minute 5 become "07:05", keeping the "HH:mm" shape the
										// parser above relies on.
										String newRemindTime = new StringBuilder()
												.append(hourOfDay < 10 ? "0"
														+ hourOfDay : hourOfDay)
												.append(":")
												.append(minute < 10 ? "0"
														+ minute : minute)
												.toString();
										SharedPreferences sharedPreferences = UserContext
												.getSharedPreferences(HomeSettingActivity.this);
										SharedPreferences.Editor editor = sharedPreferences.edit();
										// The key carries the user name as a prefix, so each
										// account keeps its own reminder time.
										editor.putString(aiHosApp.getUserName()
												+ "_accountRemindTime",
												newRemindTime);
										editor.commit();
										// The application value is updated before rescheduling
										// because scheduleViewAccount reads the time from the
										// application, not from preferences.
										aiHosApp.setAccountRemindTime(newRemindTime);
										((TextView) HomeSettingActivity.this
												.findViewById(R.id.remind_time_txt))
												.setText(newRemindTime);
										scheduleViewAccount(
												HomeSettingActivity.this, false);
									}
								}, hour, minute, true).show();
					}
				});

		// Index 0 means start and index 1 means don't, matching the boolean stored as item == 0.
		final String[] startOptions = { "启动", "不启动" };
		final SharedPreferences sharedPreferences = UserContext
				.getSharedPreferences(HomeSettingActivity.this);
		RelativeLayout startupPanel = (RelativeLayout) this
				.findViewById(R.id.init_start_ihos_panel);
		startupPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder startupDlgBuilder = new AlertDialog.Builder(
						HomeSettingActivity.this);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int item) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Unlike the reminder keys, this key has no user-name prefix.
						editor.putBoolean("_autoStartWhenBoot", item == 0);
						editor.commit();
						((TextView) HomeSettingActivity.this
								.findViewById(R.id.startup_btn))
								.setText(startOptions[item]);
					}
				};
				startupDlgBuilder.setItems(startOptions, listener);
				startupDlgBuilder.setTitle("开机启动iHos");
				startupDlgBuilder.create().show();
			}
		});
		((TextView) this.findViewById(R.id.startup_btn))
				.setText(sharedPreferences.getBoolean("_autoStartWhenBoot",
						false) ? startOptions[0] : startOptions[1]);
		final String[] locations = new String[] { "手机", "存储卡" };
		this.findViewById(R.id.sel_data_location).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder selDataLocationDlgBuilder = new AlertDialog.Builder(
								HomeSettingActivity.this);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int item) {
								// Dialog items are 0-based but the stored type is 1-based: picking
								// the second entry stores 2, and the label reads locations[2 - 1].
								int v = item + 1;
								SharedPreferences.Editor editor = sharedPreferences.edit();
								AiHosApplication aiHosApp = (AiHosApplication) HomeSettingActivity.this
										.getApplication();
								editor.putInt(
										"_dataLocationType_"
												+ aiHosApp.getUserName(), v);
								// Set before the label is refreshed, since the label reads the
								// type back from the application.
								aiHosApp.setDataLocationType(v);
								editor.commit();
								((TextView) HomeSettingActivity.this
										.findViewById(R.id.data_location_type))
										.setText(locations[aiHosApp
												.getDataLocationType() - 1]);
							}
						};
						selDataLocationDlgBuilder.setItems(locations, listener);
						selDataLocationDlgBuilder.setTitle("数据存储位置");
						selDataLocationDlgBuilder.create().show();
					}
				});
		((TextView) this.findViewById(R.id.data_location_type))
				.setText(locations[aiHosApp.getDataLocationType() - 1]);

		this.findViewById(R.id.btn_backup)
				.setOnClickListener(new CloudBackup());
		this.findViewById(R.id.btn_recover).setOnClickListener(
				new CloudRecover());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the screen's menu and applies the titlebar background to the action bar.
		getSupportMenuInflater().inflate(R.menu.activity_home_setting, menu);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.titlebar_bg));
		return true;
	}

	private void showAlert(String title, String msg) {
		// A null listener on the positive button just closes the dialog.
		new AlertDialog.Builder(HomeSettingActivity.this).setTitle(title)
				.setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * Keeps at most one reminder alarm: the old one is always cancelled, and a new one is set only
	 * when forceCancel is false and reminders are on in the application.
	 */
	public static void scheduleViewAccount(Activity context, boolean forceCancel) {
		AiHosApplication aiHosApplication = (AiHosApplication) context
				.getApplication();
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context,
				ViewAccountBroadcastDisplayActivity.class);
		PendingIntent alarmIntent = PendingIntent.getActivity(context,
				REQUEST_CODE_VIEW_ACCOUNT, intent, 0);
		// Runs on every call, so a forced cancel or a disabled reminder leaves no alarm pending.
		alarmManager.cancel(alarmIntent);
		if (!forceCancel && aiHosApplication.isAccountRemindStat()) {
			// Builds today's date plus the reminder time plus seconds, such as "<today> 21:30:00",
			// and parses it with the YYYYMMDDHHMMSS pattern.
			String todayTime = DatetimeUtils.getCurrentDate() + " "
					+ aiHosApplication.getAccountRemindTime() + ":00";
			Calendar todayScCal = Calendar.getInstance();
			todayScCal.setTimeInMillis(DatetimeUtils.getTime(todayTime,
					DatetimeUtils.YYYYMMDDHHMMSS));
			Calendar nowCal = Calendar.getInstance();
			// If today's time has already passed, the alarm moves to the same time tomorrow; at
			// 22:00 with a 21:30 reminder it is set for 21:30 the next day.
			if (todayScCal.getTimeInMillis() < nowCal.getTimeInMillis()) {
				todayScCal.add(Calendar.DAY_OF_YEAR, 1);
			}
			// RTC_WAKEUP fires at wall-clock time and wakes the device; set schedules a single
			// firing.
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					todayScCal.getTimeInMillis(), alarmIntent);
		}

	}

	/**
	 * Stores the switch's current checked state under a per-user key, then reschedules so the
	 * alarm follows the new state.
	 */
	public void onRemindStatClick(View v) {
		AiHosApplication aiHosApp = (AiHosApplication) this.getApplication();
		SharedPreferences sharedPreferences = UserContext
				.getSharedPreferences(HomeSettingActivity.this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		boolean remindOn = remindAccountSwitch.isChecked();
		editor.putBoolean(aiHosApp.getUserName() + "_accountRemindStat",
				remindOn);
		editor.commit();
		// Must be set before scheduleViewAccount, which decides from the application flag whether
		// to set the alarm.
		aiHosApp.setAccountRemindStat(remindOn);
		scheduleViewAccount(HomeSettingActivity.this, false);
	}

	/**
	 * Stores the switch's current state under a per-user key and in the application; no alarm is
	 * involved.
	 */
	public void onWebHouseStatClick(View v) {
		AiHosApplication aiHosApp = (AiHosApplication) this.getApplication();
		SharedPreferences sharedPreferences = UserContext
				.getSharedPreferences(HomeSettingActivity.this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		boolean remindOn = remindWebHouseSwitch.isChecked();
		editor.putBoolean(aiHosApp.getUserName() + "_webhouseRemindStat",
				remindOn);
		editor.commit();
		aiHosApp.setWebHouseRemindStat(remindOn);
	}

	/**
	 * Stores the switch's state under a key with no user-name prefix and updates the application
	 * flag.
	 */
	public void onPerFollowStatClick(View v) {
		AiHosApplication aiHosApp = (AiHosApplication) this.getApplication();
		SharedPreferences sharedPreferences = UserContext
				.getSharedPreferences(HomeSettingActivity.this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		boolean remindOn = perFollowSwitch.isChecked();
		editor.putBoolean("_perFollowAsstStat", remindOn);
		editor.commit();
		aiHosApp.setPerFollowAsstStat(remindOn);
	}

	/**
	 * Asks for confirmation first; only the confirm button starts the backup, and cancel just
	 * closes the dialog.
	 */
	class CloudBackup implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					HomeSettingActivity.this);
			dialog.setMessage("确认将当前数据加密备份到云端，并删除以前的备份吗？");
			dialog.setTitle("提示");
			dialog.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 点击确定按钮
							dialog.dismiss();
							doBackup();
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();

		}

		/**
		 * Shows a progress dialog, then starts BackUpTask with a handler that reports the result;
		 * anything thrown while starting closes the progress dialog and shows the exception
		 * message.
		 */
		private void doBackup() {
			try {
				final long startTime = System.currentTimeMillis();
				progressDialog = ProgressDialog.show(HomeSettingActivity.this,
						"请等待...", "正在进行加密云备份，请稍后", true);

				DefaultJsonHandler jsonHandler = new DefaultJsonHandler() {
					@Override
					public void onResult(JSONResult result) {
						// Keeps the progress dialog up for at least 2000 ms: a result after 500 ms
						// sleeps another 1500 ms before dismissing.
						final long minEncodeMs = 2000;
						try {
							long endTime = System.currentTimeMillis();
							if (endTime - startTime < minEncodeMs)
								Thread.sleep(minEncodeMs - (endTime - startTime));
						} catch (InterruptedException e1) {
						}
						progressDialog.dismiss();
						// The server message is shown in both cases; only the title differs
						// between failure and success.
						if (!result.success)
							showAlert("错误", result.getMessage());
						else
							showAlert("提示", result.getMessage());
						progressDialog.dismiss();
					}
				};
				new BackUpTask().doBackUp(HomeSettingActivity.this,
						jsonHandler, false);

			} catch (Exception e) {
				progressDialog.dismiss();
				showAlert("提示", "备份出错:" + e.getMessage());
			}
		}
	}

	/**
	 * Restores records deleted locally from the encrypted cloud backup, after a confirmation
	 * dialog.
	 */
	class CloudRecover implements View.OnClickListener {

		/**
		 * recover data from cloud, need confirm
		 */
		@Override
		public void onClick(View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					HomeSettingActivity.this);
			dialog.setMessage("确认从云端恢复已经删除的数据吗？");
			dialog.setTitle("提示");
			dialog.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
								// Exceptions thrown while sending the request are only printed; no
								// dialog tells the user.
								doRecover();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();

		}

		/**
		 * The request carries the login password, DES-encrypted under a fixed literal key, as
		 * "uldp"; the reply is decrypted with a key that DES.formatKey derives from the plain
		 * password.
		 */
		private void doRecover() throws Exception {
			final long startTime = System.currentTimeMillis();
			progressDialog = ProgressDialog.show(HomeSettingActivity.this,
					"请等待...", "正在云恢复，请稍后...", true);
			AiHosApplication aiHosApp = (AiHosApplication) HomeSettingActivity.this
					.getApplication();
			final String pwd = aiHosApp.getLoginPwd();
			String key = DES.encryptDES(pwd, "DES_KEY_PLACEHOLDER");
			RequestParams requestParams = new RequestParams();
			requestParams.put("method", "recover");
			requestParams.put("uldp", key);
			OpUtils.post(aiHosApp, AppConstats.cityServiceUrl, "backupRecover",
					requestParams, new DefaultJsonHandler() {
						@Override
						public void onResult(JSONResult result) {
							String error = null;
							try {
								// On failure the server message becomes the error; on success the
								// message field holds the encrypted backup JSON.
								if (!result.success) {
									error = result.getMessage();
								} else {
									String jsonStr = result.getMessage();
									String decryptJsonStr = DES.decryptDES(
											jsonStr, DES.formatKey(pwd));
									JSONObject jo = new JSONObject(
											decryptJsonStr);
									// Members are restored before follow records, and each is
									// written as it is read, so a parse error in "perFollow"
									// leaves the restored members saved.
									if (jo.has("member")) {
										JSONArray ja = jo
												.getJSONArray("member");
										recoverMember(ja);
									}
									if (jo.has("perFollow")) {
										JSONArray ja = jo
												.getJSONArray("perFollow");
										recoverPerFollow(ja);
									}
									// The success dialog opens while the progress dialog is still
									// up; any error goes to its own dialog after the dismiss
									// below.
									new AlertDialog.Builder(
											HomeSettingActivity.this)
											.setTitle("提示")
											.setMessage("云恢复成功")
											.setPositiveButton("确定", null)
											.show();
								}
							} catch (Exception e) {
								// Any exception during decrypting, parsing or saving becomes the
								// error message shown to the user.
								error = e.getMessage();
								e.printStackTrace();
							}
							try {
								long endTime = System.currentTimeMillis();
								// Unlike backup, this is not a top-up: under 3000 ms elapsed
								// always sleeps a flat 1500 ms.
								if (endTime - startTime < 3000)
									Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							progressDialog.dismiss();
							// Shown only for a non-empty error, so a successful restore shows only
							// the success dialog.
							if (StringUtils.isNotEmpty(error)) {
								new AlertDialog.Builder(HomeSettingActivity.this)
										.setTitle("错误").setMessage(error)
										.setPositiveButton("确定", null).show();
							}
						}
					});
		}

		/**
		 * 恢复客户关注数据
		 */
		private int recoverPerFollow(JSONArray ja) throws JSONException {
			AiHosApplication aiHosApp = (AiHosApplication) HomeSettingActivity.this
					.getApplication();
			// Loads the user's existing follow records once; the lookup for each cloud entry
			// relies on PerFollow's equals through contains.
			List<PerFollow> cusFollows = PerFollowDAO.queryAllCusFollow(
					HomeSettingActivity.this, aiHosApp.getUserName());
			List<PerFollow> recoverPerFollows = new ArrayList<PerFollow>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				PerFollow perFollow = PerFollow.getFromJsonObject(jo);
				String guid = perFollow.getGuid();
				// Entries without a guid are skipped and never saved.
				if (StringUtils.isEmpty(guid))
					continue;
				// The existing list isn't updated inside the loop, so two matching entries in one
				// backup are both saved.
				boolean flag = cusFollows.contains(perFollow);
				if (!flag) { // 当前账号没有，需要恢复
					recoverPerFollows.add(perFollow);
					PerFollowDAO.saveCusFollow(HomeSettingActivity.this,
							perFollow, true);
				}
			}
			// Returns how many follow records were saved.
			return recoverPerFollows.size();
		}

		/**
		 * recover members from cloud
		 */
		private int recoverMember(JSONArray ja) throws JSONException {
			AiHosApplication aiHosApp = (AiHosApplication) HomeSettingActivity.this
					.getApplication();
			// Restricts the existing-member lookup to members owned by the current user.
			MemberQueryCondition condition = new MemberQueryCondition();
			condition.setOwner(aiHosApp.getUserName());
			List<Member> curMembers = MemberDAO.queryByCondition(
					HomeSettingActivity.this, condition);
			List<Member> recoverMembers = new ArrayList<Member>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				Member member = Member.getFromJsonObject(jo);
				String mobile = member.getMobile();
				// Entries without a mobile number are skipped, since the number is the only match
				// key.
				if (StringUtils.isEmpty(mobile))
					continue;
				boolean flag = false;
				// Linear search per cloud entry; a member counts as present when any existing
				// member has an equal mobile string.
				for (Member curMember : curMembers) {
					if (mobile.equals(curMember.getMobile())) {
						flag = true;
						break;
					}
				}
				if (!flag) { // 当前账号没有，需要恢复
					recoverMembers.add(member);
					// The cloud guid is cleared before saving, so the restored member is not
					// stored with it.
					member.setGuid(null);
					MemberDAO.saveMember(HomeSettingActivity.this, member);
				}
			}
			// Returns how many members were saved; cloud entries repeating one number are each
			// saved, since curMembers is loaded once.
			return recoverMembers.size();
		}

	}

}
