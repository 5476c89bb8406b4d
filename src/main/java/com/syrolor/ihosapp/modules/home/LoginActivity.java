/*
 * doLogin checks the two fields and posts them to the user center's loginAuth call. On success,
 * storeLogin saves the agent's fields under keys prefixed with LAST_LOGIN_KEY and copies them into
 * the application object, and then the home screen opens. A failed call or an unreadable reply
 * keeps this screen open and shows a toast.
 */
package com.syrolor.ihosapp.modules.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the agent in at the user center and keeps the agent's fields as the last sign-in.
 */
public class LoginActivity extends SherlockActivity {

	/**
	 * Each of these is copied as a string into both the preferences and the application object;
	 * sex and leastDays are read separately as ints.
	 */
	private static final String[] TEXT_FIELDS = { AppConstats.UP_TRUENAME, AppConstats.UP_COMPANYNAME,
			AppConstats.UP_USERNAME, AppConstats.UP_MOBILE, AppConstats.UP_USERAUTH, AppConstats.UP_WORKTOWN,
			AppConstats.UP_SOFTLEVELLABEL, AppConstats.UP_SOFTLEVEL, AppConstats.UP_V2DYNAMICPICHOST,
			AppConstats.UP_V2STATICPICHOST };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	public void doLogin(View v) {
		// The user name is trimmed, but the password is taken as typed, spaces included.
		final String userName = ((EditText) findViewById(R.id.login_username)).getText().toString().trim();
		final String loginPwd = ((EditText) findViewById(R.id.login_password)).getText().toString();
		// If either field is empty, the method stops here with a toast and sends no request.
		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(loginPwd)) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put(AppConstats.UP_USERNAME, userName);
		requestParams.put(AppConstats.UP_LOGINPWD, loginPwd);
		OpUtils.post((AiHosApplication) getApplication(), AppConstats.userCenterServiceUrl, "loginAuth",
				requestParams, new DefaultJsonHandler() {
					@Override
					public void onResult(JSONResult result) {
						// The back-end's own message explains the failure.
						if (!result.success) {
							Toast.makeText(LoginActivity.this, result.message, Toast.LENGTH_LONG).show();
							return;
						}
						try {
							storeLogin((JSONObject) result.getData(), loginPwd);
						} catch (JSONException e) {
							// A missing or mistyped field lands here; the user stays on this
							// screen and can try again.
							Toast.makeText(LoginActivity.this, "解析数据错误", Toast.LENGTH_LONG).show();
							return;
						}
						startActivity(new Intent(LoginActivity.this, HomeActivity.class));
						// Finishing means Back from the home screen does not return to this login.
						finish();
					}
				});
	}

	private void storeLogin(JSONObject agent, String loginPwd) throws JSONException {
		SharedPreferences.Editor editor = UserContext.getSharedPreferences(this).edit();
		// getString throws on the first missing field, before commit is reached, so a bad reply
		// saves nothing.
		for (String field : TEXT_FIELDS) {
			editor.putString(AppConstats.LAST_LOGIN_KEY + field, agent.getString(field));
		}
		editor.putInt(AppConstats.LAST_LOGIN_KEY + AppConstats.UP_SEX, agent.getInt(AppConstats.UP_SEX));
		editor.putInt(AppConstats.LAST_LOGIN_KEY + AppConstats.UP_LEASTDAYS, agent.getInt(AppConstats.UP_LEASTDAYS));
		editor.putString(AppConstats.LAST_LOGIN_KEY + AppConstats.UP_LOGINPWD, loginPwd);
		editor.putString(AppConstats.LAST_LOGIN_KEY + AppConstats.LAST_LOGIN_DATE_VAR, DatetimeUtils.getCurrentTime());
		// Written synchronously before the home screen opens, so the stored login is already there
		// when that screen starts.
		editor.commit();

		// Every key read below was already read above, so these calls cannot throw once the
		// preferences are saved.
		AiHosApplication app = (AiHosApplication) getApplication();
		app.setTrueName(agent.getString(AppConstats.UP_TRUENAME));
		app.setCompanyName(agent.getString(AppConstats.UP_COMPANYNAME));
		app.setUserName(agent.getString(AppConstats.UP_USERNAME));
		app.setMobile(agent.getString(AppConstats.UP_MOBILE));
		app.setUserAuth(agent.getString(AppConstats.UP_USERAUTH));
		app.setWorkTown(agent.getString(AppConstats.UP_WORKTOWN));
		app.setSoftLevelLabel(agent.getString(AppConstats.UP_SOFTLEVELLABEL));
		app.setSoftLevel(agent.getString(AppConstats.UP_SOFTLEVEL));
		app.setV2DynamicPicHost(agent.getString(AppConstats.UP_V2DYNAMICPICHOST));
		app.setV2StaticPicHost(agent.getString(AppConstats.UP_V2STATICPICHOST));
		app.setSex(agent.getInt(AppConstats.UP_SEX));
		app.setLeastDays(agent.getInt(AppConstats.UP_LEASTDAYS));
		app.setLoginPwd(loginPwd);
	}
}
