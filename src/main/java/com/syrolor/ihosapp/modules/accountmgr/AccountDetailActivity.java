/*
 * Shows one site account passed in the launching intent under the extra key "siteUser". The site
 * name, username and password are filled in at once from the serialized object. A POST to the city
 * service's accountMgr endpoint with method accOpDetail then fetches an HTML fragment, which is
 * rendered into a separate text view. A loading panel is shown while the request runs and hidden
 * in the callback whatever the outcome. Server or parse errors are reported in a dialog unless the
 * activity is already finishing.
 */
package com.syrolor.ihosapp.modules.accountmgr;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.model.SiteAcount;

public class AccountDetailActivity extends SherlockActivity {

	private boolean loading = false;
	private LinearLayout loadingView = null;

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		// Callers must put a SiteAcount under this key, as AccountMgrActivity does; its getters
		// are called below without a null check.
		SiteAcount siteAccount = (SiteAcount) getIntent().getSerializableExtra(
				"siteUser");

		((TextView) findViewById(R.id.account_detail_sitename)).setText("网站 ："
				+ siteAccount.getSiteName());
		((TextView) findViewById(R.id.account_detail_username)).setText("帐号 ："
				+ siteAccount.getUsername());
		((TextView) findViewById(R.id.account_detail_password))
				.setText("密码 ："+siteAccount.getPassword());

		// Must be looked up before loadOpDetail runs, because that method makes it visible before
		// posting and the callback hides it.
		loadingView = (LinearLayout) findViewById(R.id.account_detail_loading);
		loadOpDetail(siteAccount);
	}

	public void loadOpDetail(SiteAcount siteAccount) {
		AiHosApplication ihosApplication = (AiHosApplication) this
				.getApplication();
		RequestParams requestParams = new RequestParams();
		// The account's guid tells the server which account's operation detail to return.
		requestParams.put("suGuid", siteAccount.getGuid());
		requestParams.put("method", "accOpDetail");
		loading = true;
		loadingView.setVisibility(View.VISIBLE);
		OpUtils.post(ihosApplication, AppConstats.cityServiceUrl,
				"accountMgr", requestParams, new DefaultJsonHandler() {

					@Override
					public void onResult(JSONResult result) {
						String errormsg = null;
						if (!result.success) {
							errormsg = result.message;
						} else {
							// The payload is turned into a string with toString and parsed as
							// HTML; any exception here, including null data, is reported as a
							// generic parse error.
							try {

								((TextView) findViewById(R.id.account_detail_html))
										.setText(Html.fromHtml(result.getData()
												.toString()));
							} catch (Exception e) {
								errormsg = "解析数据错误";
								e.printStackTrace();
							}
						}
						// A dialog needs a live activity window, so errors that arrive after the
						// user has left are dropped silently.
						if (errormsg != null && !isFinishing()) {
							new AlertDialog.Builder(AccountDetailActivity.this)
									.setTitle("错误").setMessage(errormsg)
									.setPositiveButton("确定", null).show();
						}
						// Reached on every path through onResult, so the loading panel is hidden
						// once any response is handled, success or error.
						loadingView.setVisibility(View.GONE);
						loading = false;
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals("同步")) {

		}
		return super.onOptionsItemSelected(item);
	}

}
