/*
 * Drives a two-step follow-up screen for one member passed as a serialized member extra: the user
 * first records what was discussed, then sets or clears the next scheduled contact. Saving the
 * follow-up starts SaveFollowTask, which finds the newest call-log entry for the member's mobile
 * and stores a PerFollow stamped with that call's time. The screen switches to the schedule panel
 * at once and again when the task finishes. Schedule changes are written back to the Member
 * through MemberDAO.saveMember, after which the activity finishes.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.model.PerFollow;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class MemberFollowAsstActivity extends SherlockActivity {
	/**
	 * Placeholder label for the date button; checkData and modifyScDate compare the button text
	 * with it to tell whether a date has been chosen.
	 */
	private static final String defaultAddTimeTxt = "选择时间»";
	private LinearLayout followPanel = null;
	private LinearLayout scPanel = null;
	
	private EditText fowThingTxt = null;
	private Button scAddDateBtn = null;
	private EditText scAddThingTxt = null;
	private Member member = null;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_asst);
		followPanel = (LinearLayout)this.findViewById(R.id.asst_followadd_panel);
		scPanel = (LinearLayout)this.findViewById(R.id.asst_scadd_panel);
		member = (Member)this.getIntent().getSerializableExtra("member");
		initWidgets();
	}
	
	private void initWidgets(){
		// Without a member extra nothing is bound, and scAddDateBtn, scAddThingTxt and fowThingTxt
		// stay null.
		if(member != null){
			TextView nameText = (TextView)findViewById(R.id.asst_member_name);
			nameText.setText(member.getUserCall());
			List<String> infoParts = new LinkedList<String>();
			infoParts.add(member.getNeedType().getTitle());
			infoParts.add(member.getPropertyType().getTitle());
			TextView infoText = (TextView)findViewById(R.id.asst_member_need);
			infoText.setText(StringUtils.join(infoParts, " "));
			TextView descView = (TextView)this.findViewById(R.id.asst_member_desc);
			String lastVisitTime = member.getLastVisitTime();
			if(lastVisitTime == null)
			{
				descView.setVisibility(View.GONE);
			}else{
				// The stored time is parsed with the YYYYMMDDHHMMSS pattern and shown as a
				// relative day followed by the contacted label.
				String niceLastVisitTime = DatetimeUtils.formatNiceTimeForDay(DatetimeUtils.getTime(lastVisitTime, DatetimeUtils.YYYYMMDDHHMMSS),   new boolean[]{true});
				descView.setText(niceLastVisitTime+"联系过");
			}
			
			this.scAddDateBtn = (Button)this.findViewById(R.id.asst_sc_date);
			this.scAddThingTxt = (EditText)this.findViewById(R.id.asst_sc_thing);
			this.fowThingTxt = (EditText) findViewById(R.id.asst_follow_thing);
			String scDoTime = this.member.getScDoTime();
			// An empty scheduled time shows the placeholder, so checkData rejects a save until a
			// date is picked.
			if(StringUtils.isEmpty(scDoTime))scDoTime = defaultAddTimeTxt;
			this.scAddDateBtn.setText(scDoTime);
			String scThing = this.member.getScThing();
			if(scThing == null)scThing = "";
			this.scAddThingTxt.setText(scThing);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * Also called from SaveFollowTask.onPostExecute with a null view, which this method never
	 * reads.
	 */
	public void doJumpFollow(View v){
		followPanel.setVisibility(View.GONE);
		scPanel.setVisibility(View.VISIBLE);
	}
	
	public void doSaveFollow(View v){
		// Blank follow-up text skips the save but still moves on to the schedule panel.
		if(this.fowThingTxt != null && StringUtils.isNotEmpty(this.fowThingTxt.getText().toString())){
			new SaveFollowTask().execute();
		}
		doJumpFollow(v);
	}
	
	public void doCloseAsst(View v){
		this.finish();
	}
	
	public void doCancleSc(View v){
		if(this.member != null){
			// Clearing empties the scheduled time and task but still stamps the plan time with
			// now, then saves before closing.
			this.member.setScDoTime("");
			this.member.setScPlanTime(DatetimeUtils.getCurrentTime());
			this.member.setScThing("");
			MemberDAO.saveMember(MemberFollowAsstActivity.this, this.member);
		}
		this.finish();
	}
	
	private boolean checkData(){
		boolean isCorrect = false;
		// Checks stop at the first failure, so only one field shows an error at a time; both
		// errors are cleared only when both checks pass.
		if(this.scAddDateBtn.getText().toString().trim().equals(defaultAddTimeTxt))this.scAddDateBtn.setError("请选择时间");
		else{
			String thing = this.scAddThingTxt.getText().toString().trim();
			if(StringUtils.isEmpty(thing))this.scAddThingTxt.setError("计划不能为空");
			else{
				this.scAddDateBtn.setError(null);
				this.scAddThingTxt.setError(null);
				isCorrect = true;
			}
		}
		return isCorrect;
	}
	
	public void doSaveSc(View v){
		if(this.member != null && checkData()){
			String date = this.scAddDateBtn.getText().toString().trim();
			this.member.setScDoTime(date);
			this.member.setScPlanTime(DatetimeUtils.getCurrentTime());
			String thing = this.scAddThingTxt.getText().toString().trim();
			this.member.setScThing(thing);
			MemberDAO.saveMember(MemberFollowAsstActivity.this, this.member);
			this.finish();
		}
	}

	public void modifyScDate(View v){
		String date = DatetimeUtils.getCurrentDate();
		// The picker opens on the date already on the button, or on today while the button still
		// shows the placeholder; the text is parsed with the YYYYMMDD pattern.
		if(!this.scAddDateBtn.getText().toString().equals(defaultAddTimeTxt))date = this.scAddDateBtn.getText().toString();
		long time = DatetimeUtils.getTime(date, DatetimeUtils.YYYYMMDD);
		final Calendar nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(time);
		int year = nowCal.get(Calendar.YEAR);  
		int monthOfYear = nowCal.get(Calendar.MONTH);  
		int dayOfMonth = nowCal.get(Calendar.DAY_OF_MONTH);  
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The listener changes only year, month and day on the same Calendar; the month
				// stays zero-based as DatePicker reports it.
				nowCal.set(Calendar.YEAR, year);
				nowCal.set(Calendar.MONTH, monthOfYear);
				nowCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				MemberFollowAsstActivity.this.scAddDateBtn.setText(DatetimeUtils.getDate(nowCal.getTimeInMillis()));
			}
		}, year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
	}
	
	public void viewMemberDetail(View v){
		Intent intent = new Intent(this,MemberDetailActivity.class);
		intent.putExtra("member", this.member);
		intent.putExtra("idx", 0);
		startActivity(intent);
	}
	
	class SaveFollowTask extends AsyncTask<String, Integer, String>{
		
		private String follow = "";
		
		@Override
		protected void onPreExecute() {
			// The text is read here on the UI thread, so doInBackground never touches the view.
			follow = fowThingTxt.getText().toString();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			AiHosApplication ihosApplication = (AiHosApplication) getApplication();
			String[] requestColumns = new String[]{"type","number","name","date","duration"};
			// latest call with this member's number
			Cursor c = getContentResolver() .query(CallLog.Calls.CONTENT_URI, requestColumns,"number = ? ", new String[]{member.getMobile()}, "date DESC ");
			c.moveToFirst();
			long min = 0;
			if(c.isAfterLast() == false){
				int callTimeColumn = c.getColumnIndex("date");
				min = c.getLong(callTimeColumn);
				int mobileCOlumn = c.getColumnIndex("number");
				c.getString(mobileCOlumn);
			}
			c.close();
			// Without a matching call nothing is saved. The timestamp is cut to whole seconds
			// before formatting, e.g. 123456789 becomes 123456000.
			if(min>0){
				min = min -  min%1000;
				PerFollow perFollow = new PerFollow();
				perFollow.setMobile(member.getMobile());
				perFollow.setFowDesc(follow);
				perFollow.setOwner(ihosApplication.getUserName());
				perFollow.setFowTime(DatetimeUtils.getTime(min));
				PerFollowDAO.saveCusFollow(MemberFollowAsstActivity.this, perFollow, false);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Repeats the panel switch that doSaveFollow already made when it started the task.
			doJumpFollow(null);
		}
	}
}
