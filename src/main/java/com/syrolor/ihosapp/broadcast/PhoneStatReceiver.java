/*
 * Shows a floating panel over the phone screen that describes the other party of a call, and
 * offers a follow-up prompt after a real conversation with a saved member. Dialing out, or an
 * incoming call ringing, stores the number and builds the panel through showAsstPanel. Ringing and
 * off-hook then call showActionBar to add the search button or a clickable member name. When the
 * state goes idle the panel is removed. After a 1.5 second delay the newest call log row is
 * checked; for a member, this updates the contact time and sets an alarm that opens the follow-up
 * screen. Call state is kept in static fields so it carries from one broadcast to the next, and
 * reset clears it once a call is handled.
 */
package com.syrolor.ihosapp.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.enums.Fitment;
import com.syrolor.ihosapp.enums.PropertyTypeGroup;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.modules.membermgr.MemberBaiduSearchActivity;
import com.syrolor.ihosapp.modules.membermgr.MemberDAO;
import com.syrolor.ihosapp.modules.membermgr.MemberDetailActivity;
import com.syrolor.ihosapp.modules.membermgr.MemberFollowAsstActivity;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.PhoneNumberUtil;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PhoneStatReceiver extends BroadcastReceiver {
	private static final String TAG = "PhoneStatReceiver";
	/**
	 * 上一次响铃
	 */
	private static String lastRingingNumber=null;

	/**
	 * 是否应答
	 */
	private static boolean answered = true;
	/**
	 * 用户称呼
	 */
	private static String userCall = "";
	/**
	 * 匹配到的客户实体
	 */
	private static Member curMember = null;

	/**
	 * The caller kind, which showAsstPanel sets when it builds the panel. showActionBar reads it
	 * to choose between the search button and a clickable member header.
	 */
	private static final int MEM_TYPE_STRANGER = 1;
	private static final int MEM_TYPE_CONTACTOR = 2;
	private static final int MEM_TYPE_MEMBER = 3;
	private static int curMemberType = MEM_TYPE_STRANGER;
	
	/**
	 * Static so that the idle broadcast can remove a panel that an earlier broadcast added while
	 * ringing or dialing.
	 */
	private static WindowManager wm;
	private static LinearLayout panel;
	/**
	 * Built again for each panel, on the current instance only.
	 */
	private WindowManager.LayoutParams params;

	/**
	 * Stored on each broadcast so the click handlers and showActionBar have a context to start
	 * activities and read resources.
	 */
	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String phoneNumber = "";
		// Outgoing calls arrive as ACTION_NEW_OUTGOING_CALL with the dialed number as an extra.
		// Any other action is handled as a phone state change.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			lastRingingNumber = PhoneNumberUtil.trimNum(intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
			// Passing true skips the short-number check, so every nonempty dialed number gets a
			// panel.
			showAsstPanel(context, lastRingingNumber, true);
			Log.i(TAG, "call OUT:" + phoneNumber);
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Phone state broadcasts carry the caller's number under incoming_number.
			String onlyNumber = intent.getStringExtra("incoming_number");
			onlyNumber = PhoneNumberUtil.trimNum(onlyNumber);
            // The branch follows the telephony service's current call state at the time of the
            // broadcast, not a value from the intent.
            switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:// 响铃
                lastRingingNumber = onlyNumber;
    			showAsstPanel(context, lastRingingNumber, false);
    			// Runs right after the panel is built, so the extra controls are already there
    			// while the phone rings.
    			showActionBar();
                Log.i(TAG, "RINGING :" + phoneNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Only off-hook sets answered. reset sets it back to false, so an incoming call
                // that rings and is rejected reaches idle with answered false and skips the call
                // log check. Outgoing calls also pass through off-hook.
                answered = true;
    			showActionBar();
                if (answered) {
                    Log.i(TAG, "incoming ACCEPT :" + phoneNumber);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:// 挂断
  				Bundle extras = intent.getExtras();
      			Set<String> keySet = extras.keySet();
      			for (String string : keySet) {
      				Log.i("IHOS",string);
      			}
  				// Removing the panel first makes it disappear as soon as the call ends. If
  				// removeView throws, the exception is swallowed and panel keeps its reference.
  				if (wm != null) {
                      try {
      				        wm.removeView(panel);
      				        panel = null;
                      }catch (Exception e) {
                      }
  				}
                // Only a call with a known number that went off-hook is checked against the call
                // log; any other call has its state cleared at once.
                if(StringUtils.isNotEmpty(lastRingingNumber) && answered){
                    // With no looper given, the Handler uses the looper of the thread running
                    // onReceive.
                    Handler handler = new Handler();
                    Runnable r = new Runnable(){
                        public void run() {
                            String[] projection = new String[] {
                                    CallLog.Calls.NUMBER, CallLog.Calls.DURATION
                            };
                            Cursor cur = context.getContentResolver().
                            query(CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls.DATE + " desc");
                            if(cur.getCount() > 0){
                                cur.moveToFirst();
                                String lastCallnumber = cur.getString(0);
                                long dur = cur.getLong(1);
                                cur.close();
                                // A conversation counts only if the call lasted more than one
                                // second and its number equals the stored one. For example, a 1
                                // second call or a row for another number is ignored.
                                if(dur>1 && lastCallnumber.equals(lastRingingNumber)){
                                    MemberDAO.updateMemberContactTime(context, lastRingingNumber);
                                    Member member = MemberDAO.queryMemberByPhone(context, lastRingingNumber);
                                    SharedPreferences sharedPreferences = UserContext
                                                       .getSharedPreferences(context);
                                    // Follow-up reminders count as on when the preference has
                                    // never been set.
                                    boolean remindOn = sharedPreferences.getBoolean("_perFollowAsstStat", true);
                                    if(member!=null && remindOn){
                                        AlarmManager atm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                        Intent newFollowIntent = new Intent(context,MemberFollowAsstActivity.class);
                                        newFollowIntent.putExtra("member",member);
                                    	// The fixed request code 1901 with FLAG_UPDATE_CURRENT
                                    	// reuses one pending intent, so each new follow-up
                                    	// replaces the member extra of the previous one.
                                    	PendingIntent pi = PendingIntent.getActivity(context, 1901,
                                                newFollowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // RTC_WAKEUP set 50 ms ahead opens the follow-up screen
                                        // almost at once, and wakes the device if needed.
                                        atm.set(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis()+50,pi);
                                    }
                                }
                            }
                            // State is cleared only after the delayed check, so the stored number
                            // is still there when the check reads it.
                            reset();
                            // This covers the path where the query found no row and the cursor was
                            // not closed above.
                            if(cur!=null)cur.close();
                        }
                    };
                    // Gives the call log 1.5 seconds to record the finished call before it is
                    // read.
                    handler.postDelayed(r, 1500);
                }else{
                    reset();
                }
                break;
            }
		}
	}

	
	/**
	 * Clears the per-call state when a call is done. Setting answered to false means the next
	 * incoming call counts as answered only once it reaches off-hook.
	 */
	private void reset(){
	    lastRingingNumber = null;
	    answered = false;
	    userCall = "";
	    curMemberType = MEM_TYPE_STRANGER;
	    curMember = null;
    }
	/**
	 * 显示用户名下划线
	 */
	private void showActionBar() {
		// Acts only while a panel is showing for a stored number. Non-members get the search
		// button; members get the header recolored to bg_color, underlined through HTML and
		// clickable to open their details. Exceptions are swallowed.
		if (panel != null && wm != null && StringUtils.isNotEmpty(lastRingingNumber)) {
	        try {
			    if(curMemberType != MEM_TYPE_MEMBER){
	                panel.findViewById(R.id.baidu_search_btn).setVisibility(View.VISIBLE);
			    }else{
		        	TextView headView = (TextView) panel.findViewById(R.id.float_panel_head);
		        	headView.setTextColor(context.getResources().getColor(R.color.bg_color));
		        	headView.setText(Html.fromHtml("<u>"+headView.getText().toString()+"</u>"));
			    	headView.setOnClickListener(onClick);
			    }
	        }catch (Exception e) {
            }
		}
	}

	/**
	 * A panel is added for a saved member, a contact or a stranger. Empty numbers return at once,
	 * and so do unknown incoming numbers of 6 digits or fewer.
	 */
	private void showAsstPanel(Context context, String onlyPhone,
			boolean isOutgoing) {
		if (StringUtils.isEmpty(onlyPhone)) {
			return;
		}
		// 从联系人库中寻找
		curMember = MemberDAO.queryMemberByPhone(context, onlyPhone);
		// curMember is assigned before this check, so a short incoming number that matches a
		// member still gets a panel.
		if (!isOutgoing) {
			if (curMember == null && onlyPhone.length() <= 6) {
				// 查询不到的时候且长度在6位以下
				return;
			}
		}

			// Uses the application context's window manager, so the panel is not tied to any
			// activity.
			wm = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			params = new WindowManager.LayoutParams();
	
			// The system alert type draws the panel above other apps, including the call screen.
			// This requires the system alert window permission.
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;// 重点
	
			// Touches outside the panel go through to the screen underneath, and the panel never
			// takes focus from the call screen.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不能抢占聚焦点
	
	
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
	
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	
			params.format = PixelFormat.RGBA_8888;// 设置图片格式，效果为背景透明
	
	
	
	
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			try {
				// Inflated without a parent because the view is added straight to the window
				// manager as its own window.
				panel = (LinearLayout) mInflater.inflate(
						R.layout.call_float_panel, null);
				TextView title = (TextView) panel.findViewById(R.id.float_panel_head);
				TextView desc1 = (TextView) panel.findViewById(R.id.float_panel_desc1);
				TextView desc2 = (TextView) panel.findViewById(R.id.float_panel_desc2);
				String titleTxt = "";
				String desc2Txt = "";
				String desc1Txt = "";
				if(curMember!=null){
					curMemberType = MEM_TYPE_MEMBER;
					List<String> infoParts = new LinkedList<String>();
					infoParts.add(curMember.getUserCall());
					infoParts.add(curMember.getNeedType().getTitle());
					infoParts.add(curMember.getPropertyType().getTitle());
					// The title joins the member's form of address, need type and property type
					// with spaces.
					titleTxt = StringUtils.join(infoParts," ");
					
					// The second line shows importance and sincerity levels. When a last visit
					// time is stored, it adds how long ago that contact happened, parsed in
					// YYYYMMDDHHMMSS form.
					desc2Txt = curMember.getImportantLevel().getTitle()+" 诚信"+curMember.getSincerityLevel().getTitle();
					String lastVisitTime = curMember.getLastVisitTime();
					if(StringUtils.isNotEmpty(lastVisitTime)){
						desc2Txt += " "+DatetimeUtils.formatTimeForDayUnit(DatetimeUtils.getTime(lastVisitTime,DatetimeUtils.YYYYMMDDHHMMSS))+"联系过";
					}
					
					infoParts = new LinkedList<String>();
					// Town and plate are skipped when empty or equal to the 不限 placeholder.
					if(StringUtils.isNotEmpty(curMember.getTownName()) && !curMember.getTownName().equals("不限")){
						infoParts.add(curMember.getTownName());
					}
					if(StringUtils.isNotEmpty(curMember.getPlateName()) && !curMember.getPlateName().equals("不限")){
						infoParts.add(curMember.getPlateName());
					}
					String floorInfo = curMember.getFloorInfo(); 
					Fitment fitment = curMember.getFitment(); 
					if(fitment!=null){
						infoParts.add(fitment.getShortTitle());
					}
					// Floor information is left out for property types in the OFFICE group.
					if (StringUtils.isNotEmpty(floorInfo) && curMember.getPropertyType().getGroup() != PropertyTypeGroup.OFFICE ) {
						infoParts.add(floorInfo);
					}
					String areaInfo = curMember.getAreaInfo(); 
					if (StringUtils.isNotEmpty(areaInfo)) {
						infoParts.add(areaInfo);
					}
					
					String priceInfo = curMember.getPriceInfo(); 
					if (StringUtils.isNotEmpty(priceInfo)) {
						infoParts.add(priceInfo);
					}
					// The details are joined with commas. If every part is missing the text is
					// empty, and that hides this line below.
					desc1Txt = StringUtils.join(infoParts,",");
				}else{
					// With no member match, the phone contacts are searched by exact number, and
					// the result labels the caller as a contact or a stranger.
					userCall = getContactNameByPhoneNumber(context, onlyPhone);
					if (StringUtils.isNotEmpty(userCall)) {
						titleTxt = "联系人:"+userCall;
						curMemberType = MEM_TYPE_CONTACTOR;
					}else{
						titleTxt = "陌生人";
					}
					
					desc1.setVisibility(View.GONE);
					desc2.setVisibility(View.GONE);
				}
				// Both buttons share one listener. The header gets that listener only later, from
				// showActionBar, and only for members.
				int[] ids = {R.id.baidu_search_btn, R.id.close_float_panel};
				for (int id : ids) {
					View btn = panel.findViewById(id);
					btn.setOnClickListener(onClick );
				}
				title.setText(titleTxt);
				desc1.setText(desc1Txt);
				desc2.setText(desc2Txt);
				
				if(StringUtils.isEmpty(desc1Txt)){
					desc1.setVisibility(View.GONE);
				}else{
					desc1.setVisibility(View.VISIBLE);
				}
				
				// A failure here, for example when the overlay is not allowed, is logged, and no
				// panel is added to the screen.
				wm.addView(panel, params);
			} catch (Exception e) {
				Log.i("ihos", "显示窗口异常", e);
			}
	}

	/**
	 * Sends every panel click to clickView by view id.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			clickView(v.getId());
			
		}
	};
	/**
	 * Removes the panel, then opens the search screen with the number and the contact name. The
	 * name stays empty unless a contact was found.
	 */
	public void doBaiduSearch(){
		erasePanel();
		Intent intent = new Intent(context,MemberBaiduSearchActivity.class);
		intent.putExtra("phone", lastRingingNumber);
		intent.putExtra("call", userCall);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * The same guarded removal as on idle. Clearing panel afterwards stops a second removal from
	 * being tried.
	 */
	public void erasePanel(){
		if (wm != null && panel != null) {
			try {
				wm.removeView(panel);
				panel = null;
			} catch (Exception e) {
			}
        }
	}
	private void clickView(int id) {
		switch (id) {
		case R.id.float_panel_head:
			doViewMemberDetail();
			break;
		case R.id.baidu_search_btn:
			doBaiduSearch();
			break;
		case R.id.close_float_panel:
			erasePanel();
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the details screen for the matched member, starting at index 0. The header that calls
	 * this is made clickable only for members.
	 */
	public void doViewMemberDetail(){
		erasePanel();
		Intent intent = new Intent(context,MemberDetailActivity.class);
		intent.putExtra("member", curMember);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("idx", 0);
		context.startActivity(intent);
	}

	/**
	 * Looks for the number as an exact match on the contacts' phone number column and returns the
	 * first row's display name. It returns null when the cursor is null or nothing matches, and a
	 * number stored in a different written format does not match.
	 */
	public static String getContactNameByPhoneNumber(Context context, String address) {
	    String name = null;
	    String[] projection = new String[] {
	        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
	        ContactsContract.CommonDataKinds.Phone.NUMBER
	    };
	    Cursor cursor = context.getContentResolver().query(
	            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	            projection,    // Which columns to return
	            ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",       // WHERE clause; rows matching the number
	            new String[] { String.valueOf(address) },           // WHERE clause selection arguments
	            null);   // Order-by clause (none)
	    
	    int nameFieldColumnIndex;
	    if (cursor == null) {
	        Log.d(TAG, "getPeople null");
	    }else if (cursor.getCount() > 0) {
	        cursor.moveToPosition(0);
	        nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
	        name  = cursor.getString(nameFieldColumnIndex);
	    }
	    if (cursor != null) cursor.close();
	    return name;
	}

}
