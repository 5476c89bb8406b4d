/*
 * Shows the seller contact for the user's city and lets the user dial the seller or
 * customer-service number. Contact details are cached on the application object. When they are
 * missing, initWidgets asks the server through loadSellerInfo, and the reply is stored on the
 * application. initWidgets then runs again with autoLoad false, so an empty reply cannot trigger
 * another request. CallBtnClickListener reads the numbers from the same application fields at the
 * moment of the tap.
 */
package com.syrolor.ihosapp.modules.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends SherlockActivity {
	/**
	 * This listener is created only after the contact details are known. Both call icons share
	 * this one instance and are told apart by view id.
	 */
	private CallBtnClickListener callBtnClickListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.activity_help);

        initWidgets(true);
    }

    private void initWidgets(boolean autoLoad)
    {
        AiHosApplication ihosApplication = (AiHosApplication)getApplication();
        // The seller name alone decides whether cached details exist. The phone fields are then
        // shown as stored, without checking them.
        if(ihosApplication.getSeller_name() != null)
        {
        	((TextView)findViewById(R.id.seller_name)).setText(ihosApplication.getSeller_name());
        	((TextView)findViewById(R.id.seller_phone)).setText("24小时电话："+ihosApplication.getSeller_phone());
        	((TextView)findViewById(R.id.cus_phone)).setText(ihosApplication.getCus_phone());
        	
        	callBtnClickListener = new CallBtnClickListener();
        	
        	((ImageView)findViewById(R.id.seller_call)).setOnClickListener(callBtnClickListener);
        	((ImageView)findViewById(R.id.cus_call)).setOnClickListener(callBtnClickListener);
        }
        else
    	if(autoLoad)
    		loadSellerInfo();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_bg));
		return true;
	}

    /*載入某市的销售代表*/
    private void loadSellerInfo() {
    	final AiHosApplication ihosApplication = (AiHosApplication)getApplication();
        
        RequestParams requestParams = new RequestParams();
        requestParams.put("userName", ihosApplication.getUserName());
        
    	// The handler runs when the reply arrives. Only on success are sellerCall, sellerPhone and
    	// cusPhone copied from the data object onto the application, followed by a refresh that
    	// cannot load again. A missing key throws before the refresh, so the screen is not
    	// redrawn.
    	OpUtils.post(ihosApplication,AppConstats.cityServiceUrl,"loadSeller",requestParams, new DefaultJsonHandler(){
			@Override
			public void onResult(JSONResult result) {
				JSONObject data = (JSONObject)result.getData();
				if(result.success)
				{
					try {
						ihosApplication.setSeller_name(data.getString("sellerCall"));
		                ihosApplication.setSeller_phone(data.getString("sellerPhone"));
		                ihosApplication.setCus_phone(data.getString("cusPhone"));
						initWidgets(false);
					} catch (JSONException e) {
		
					}
				}
			}
        });
    }
    
    class CallBtnClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v) {
            AiHosApplication ihosApplication = (AiHosApplication)getApplication();
            String phone = ihosApplication.getSeller_phone();
            
            // The seller icon dials the seller phone as stored. The customer-service icon dials
            // the customer phone with its dashes removed, so "400-123-456" becomes "400123456".
            if(v.getId()==R.id.cus_call)
            	phone = ihosApplication.getCus_phone().replace("-", "");
            
            if(phone!=null)
            {
	            // ACTION_DIAL opens the dialer with the number filled in but does not place the
	            // call.
	            Uri number = Uri.parse("tel:"+phone);
	            Intent dialIntent = new Intent(Intent.ACTION_DIAL, number);
	            startActivity(dialIntent);
            }
		}
    	
    }
    
}
