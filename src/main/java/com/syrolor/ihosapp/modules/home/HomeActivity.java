/*
 * Main screen after login. It shows the user's profile and head photo, opens each function module,
 * keeps a status notification, and starts background setup. onCreate fills the widgets and shows
 * the notification, then runs AiHosEnvInitTask. That task copies the reminder settings from shared
 * preferences onto the application object, schedules the reminders, and starts the background
 * service when it finishes. The head photo comes from a file in the user workspace, which
 * LoadUserHeadPhoteTask downloads when it is missing. onDestroy reschedules, cancels both
 * notifications, stops the service and ends the app.
 */
package com.syrolor.ihosapp.modules.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.enums.HouseType;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.modules.accountmgr.AccountMgrActivity;
import com.syrolor.ihosapp.modules.housemgr.HouseMgrActivity;
import com.syrolor.ihosapp.modules.membermgr.MemberListActivity;
import com.syrolor.ihosapp.modules.opstat.OpStatActivity;
import com.syrolor.ihosapp.modules.tools.AiHosMapActivity;
import com.syrolor.ihosapp.modules.tools.LoanCalculatorActivity;
import com.syrolor.ihosapp.modules.tools.TaxCalculatorActivity;
import com.syrolor.ihosapp.modules.tools.VirCallSettingActivity;
import com.syrolor.ihosapp.modules.webhouse.WebHouseActivity;
import com.syrolor.ihosapp.util.StringUtils;
import com.syrolor.ihosapp.util.UIHelper;
import com.syrolor.ihosapp.widgets.notification.NotificationExtend;
import com.syrolor.ihosapp.widgets.notification.WebHouseNotification;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class HomeActivity extends SherlockActivity {

    protected static final int Menu_About = 2101;
    protected static final int Menu_Exit = 2102;

	/**
	 * Order matters here: the tools dialog in FunItemOnClick maps the picked index 0 to 3 to the
	 * loan calculator, tax calculator, call setting and map screens in this order. Adding or
	 * moving a name needs the same change in that listener.
	 */
	public static final String[] toolNames = new String[] {
		"贷款计算器",
        "税费计算器",
        "预约来电",
        "我的位置(地图)"};

    private ImageView userHeadImageView = null;
    /**
     * The decoded head photo is kept so that finish can recycle it. It stays null when no photo
     * was ever shown.
     */
    private Bitmap decodeFile;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initWidgets();
        
        showNotification();
        // An "auto" extra of true sends the task to the background right after setup. The
        // notification, settings and service still start as usual.
        if(getIntent().getBooleanExtra("auto", false))
        	moveTaskToBack(true);
        
        new AiHosEnvInitTask().execute();
    }

    private void initWidgets()
    {
        AiHosApplication ihosApplication = (AiHosApplication)getApplication();
    	
    	((TextView)findViewById(R.id.home_truename_txt)).setText("姓名："+ihosApplication.getTrueName());
    	((TextView)findViewById(R.id.home_phone_txt)).setText("电话："+ihosApplication.getMobile());
    	((TextView)findViewById(R.id.home_company_txt)).setText("公司："+ihosApplication.getCompanyName());
    	((TextView)findViewById(R.id.home_softlevel_txt)).setText("版本："+ihosApplication.getSoftLevelLabel()+((ihosApplication.getSoftLevel().contains("Free") || ihosApplication.leastDays < 0) ? "" : ("(剩"+ihosApplication.getLeastDays()+"天)")));
    	userHeadImageView = (ImageView)findViewById(R.id.home_head_img);
    	
    	setUserHeadImage(true);
    }

    
    /**
     * The photo is read from <userName>.jpg in the user workspace. With autoLoad set, a missing
     * file is downloaded; the download callback passes false, so one call never starts a second
     * download.
     */
    private void setUserHeadImage(boolean autoLoad)
    {
        AiHosApplication ihosApplication = (AiHosApplication)getApplication();
		File userWorkSpace = UserContext.getUserWorkspace(this);

		File userPhotoFile = new File(userWorkSpace,ihosApplication.getUserName()+".jpg");
		if(userPhotoFile.exists())
		{
			decodeFile = BitmapFactory.decodeFile(userPhotoFile.getAbsolutePath());
			userHeadImageView.setImageBitmap(decodeFile);
			userHeadImageView.setVisibility(View.VISIBLE);
		}
		else
		if(autoLoad)
		{
			LoadUserHeadPhoteTask loadUserHeadPhoteTask = new LoadUserHeadPhoteTask(userPhotoFile);
			loadUserHeadPhoteTask.execute();

		}
    }

    @Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_home, menu);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_bg));
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.home_menu_settings){
            startActivity(new Intent(getApplicationContext(),HomeSettingActivity.class));
        }
        else
        if(item.getItemId()==R.id.home_menu_help){
            startActivity(new Intent(getApplicationContext(),HelpActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key shows the notification, moves the task back and reports the event as
        // handled. Every other key gets the default handling and its result.
        boolean isKilled = true;
        if(keyCode == KeyEvent.KEYCODE_HOME)
        {
            showNotification();
            moveTaskToBack(true);
        }
        else
            isKilled = super.onKeyDown(keyCode, event);

        return isKilled;
    }

    private void showNotification()
    {
        NotificationExtend notification = new NotificationExtend(this);
        notification.showNotification();
    }

    @Override
    protected void onDestroy() {
    	// Both schedulers are called with true here, whereas AiHosEnvInitTask calls them with
    	// false during startup.
    	HomeSettingActivity.scheduleViewAccount(this, true);
    	VirCallSettingActivity.scheduleVCall(this, true);

        NotificationExtend notification = new NotificationExtend(this);
        notification.cancelNotification();

        WebHouseNotification webHouseNotification = new WebHouseNotification(this,0);
        webHouseNotification.cancelNotification();

        // This action string must match the one that starts the service in
        // AiHosEnvInitTask.onPostExecute, or the service keeps running.
        Intent intent =  new Intent("com.syrolor.ihosapp.AiHosService.SERVICE");
        stopService(intent);

        UIHelper.killApp(true);
    	super.onDestroy();
    }

    @Override
	public void finish() {
		// The bitmap is recycled in finish, before the activity is torn down, and only when a
		// photo was decoded.
		if(decodeFile != null)
			decodeFile.recycle();
		
		super.finish();
	}

	@Override
    public void onBackPressed() {

        // Back asks before leaving. The negative button finishes the activity, which leads to the
        // full shutdown in onDestroy. The positive button only moves the task to the background,
        // so the service and notification stay.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("确认退出iHos吗?")
            .setCancelable(true)
            .setNegativeButton("完全退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int id)
                        {
                            HomeActivity.this.finish();
                        }
                    }
            )
            .setPositiveButton("后台运行",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int id)
                        {
                        	HomeActivity.this.moveTaskToBack(true);
                        }
                    }
            );
        builder.setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each function tile's view id selects a target screen. Sale and rent management share one
     * screen and are told apart by the houseType extra. An unrecognised id starts nothing.
     */
    public void FunItemOnClick(View v)
    {
        Intent funcIntent = null;
        if(v.getId() == R.id.home_func_salemgr)
        {
            funcIntent = new Intent(
                    getApplicationContext(),
                    HouseMgrActivity.class);
            funcIntent.putExtra("houseType", HouseType.SALE.getValue());
        }
        else
        if(v.getId() == R.id.home_func_rentmgr)
        {
            funcIntent = new Intent(
                    getApplicationContext(),
                    HouseMgrActivity.class);
            funcIntent.putExtra("houseType", HouseType.RENT.getValue());

        }
        else
        if(v.getId() == R.id.home_func_accountmgr)
            funcIntent = new Intent(
                    getApplicationContext(),
                    AccountMgrActivity.class);
        else
        if(v.getId() == R.id.home_func_opstat)
            funcIntent = new Intent(
                    getApplicationContext(),
                    OpStatActivity.class);
        else
        if(v.getId() == R.id.home_func_webhouse)
            funcIntent = new Intent(
                    getApplicationContext(),
                    WebHouseActivity.class);
        else
        if(v.getId() == R.id.home_func_membermgr)
            funcIntent = new Intent(
                    getApplicationContext(),
                    MemberListActivity.class);

        if(funcIntent != null)
            startActivity(funcIntent);

        // The tools tile is checked after the intent chain because funcIntent stays null for it.
        // Instead of opening a screen directly, it opens a chooser dialog built from toolNames.
        if(v.getId() == R.id.home_func_tools)
        {
            AlertDialog.Builder selToolDlgBuilder = new AlertDialog.Builder(this);
    		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {		
    			@Override
    			public void onClick(DialogInterface dialogInterface, int item) {

    				if (item == 0) {
    			        Intent toolIntent = new Intent(
    			                getApplicationContext(),
    			                LoanCalculatorActivity.class);
    			        startActivity(toolIntent);
    				}
    				else
    				if (item == 1) {
    			        Intent toolIntent = new Intent(
    			                getApplicationContext(),
    			                TaxCalculatorActivity.class);
    			        startActivity(toolIntent);
    				}
    				else
    				if (item == 2) {
    			        Intent toolIntent = new Intent(
    			                getApplicationContext(),
    			                VirCallSettingActivity.class);
    			        startActivity(toolIntent);
    				}
    				else
    				if (item == 3) {
    			        Intent toolIntent = new Intent(
    			                getApplicationContext(),
    			                AiHosMapActivity.class);
    			        startActivity(toolIntent);
    				}
    			}
    		};

            selToolDlgBuilder.setItems(toolNames, listener);
            selToolDlgBuilder.setTitle("选择工具");
            AlertDialog dialog = selToolDlgBuilder.create();
            dialog.show();

        }
    }

   /*
    * iHos环境初始化
    */
   class AiHosEnvInitTask extends AsyncTask<String, Integer, String> {
      	
		@Override
		protected String doInBackground(String... params) {
			// Preference keys are prefixed with the user name, so each account on the device keeps
			// its own settings. With no stored time the reminder defaults to "20:00", and the stat
			// flag defaults to true.
			AiHosApplication ihosApplication = (AiHosApplication)getApplication();
			SharedPreferences sharedPreferences = UserContext.getSharedPreferences(HomeActivity.this);
			
			String remindTime = sharedPreferences.getString(ihosApplication.getUserName()+"_accountRemindTime", "");
			boolean remindStat = sharedPreferences.getBoolean(ihosApplication.getUserName()+"_accountRemindStat", true);
			
			ihosApplication.setAccountRemindTime(StringUtils.isEmpty(remindTime) ? "20:00" : remindTime);
			ihosApplication.setAccountRemindStat(remindStat);
			
			// Scheduling runs only after both reminder values have been stored on the application
			// object.
			HomeSettingActivity.scheduleViewAccount(HomeActivity.this, false);
			VirCallSettingActivity.scheduleVCall(HomeActivity.this, false);
        	return null;
		}
    	
		@Override
		protected void onPostExecute(String result) {
	        // The service starts in onPostExecute, after the background setup has finished.
	        Intent intent =  new Intent("com.syrolor.ihosapp.AiHosService.SERVICE");
	        startService(intent);
			super.onPostExecute(result);
		}
    	
    }
   

	class LoadUserHeadPhoteTask extends AsyncTask<Void, Integer, Boolean> {

		private File userHeadFile = null;
		
		public LoadUserHeadPhoteTask(File userHeadFile)
		{
			this.userHeadFile = userHeadFile;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
            AiHosApplication ihosApplication = (AiHosApplication)getApplication();
            Boolean isSuccess = false;
			// A new client is created for each download and closed in finally, whether the request
			// succeeds or fails.
			final AndroidHttpClient httpClient = AndroidHttpClient.newInstance("iHosApp");
			// The URL is the static picture host plus "/UserHeadPhoto/" plus the file name. For
			// user "abc", this gives "<host>/UserHeadPhoto/abc.jpg".
			String headUrl = ihosApplication.getV2StaticPicHost()+"/UserHeadPhoto/"+userHeadFile.getName();
			final HttpGet get = new HttpGet(headUrl);
			try{
				HttpResponse response = httpClient.execute(get);
				// Only a 200 reply writes the file and sets the result to true. Any other status
				// returns false without writing anything, so the head image stays unset.
				if(response.getStatusLine().getStatusCode() == 200)
				{
					FileUtils.writeByteArrayToFile(userHeadFile, EntityUtils.toByteArray(response.getEntity()));
					isSuccess = true;
				}
				
			}
			catch(IOException ioe)
			{
				// download failed, result stays false and no partial photo is kept
				userHeadFile.delete();
			}
			finally
			{
				// Aborting the request releases the connection even when the body was never read.
				get.abort();
				httpClient.close();
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// On success, setUserHeadImage runs with autoLoad false and decodes the file that was
			// just written.
			if(result)
				setUserHeadImage(false);
		}
		
	}
	
    
}
