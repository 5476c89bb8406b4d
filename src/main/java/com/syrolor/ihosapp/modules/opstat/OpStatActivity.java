/*
 * Shows, for each site account that passes a site-id filter, how many of the user's tasks
 * succeeded, failed or are still in progress, and lets a tap on a count open TaskListActivity for
 * those tasks. On create it reuses the task list in UserContext if that list is non-empty and
 * under five minutes old; otherwise syncAiHosTasks fetches it from the server first. DisplayOpTask
 * then counts the tasks into cache under a "siteId_username" key and refills the adapter.
 * StatItemListAdapter reads that same cache to draw each row. The refresh menu item runs the whole
 * sync again.
 */
package com.syrolor.ihosapp.modules.opstat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.enums.StatusCode;
import com.syrolor.ihosapp.enums.TaskStat;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.model.AiHosTask;
import com.syrolor.ihosapp.model.SiteAcount;
import com.syrolor.ihosapp.model.TaskStatRecord;
import com.syrolor.ihosapp.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpStatActivity extends SherlockActivity {
    
    private ListView listview;
    private View footerView;
    /**
     * Stays null until the first DisplayOpTask run fills it with the filtered accounts; after that
     * it is reused and not rebuilt for this activity instance.
     */
    private List<SiteAcount> accounts = null;
    private ProgressDialog progressDialog = null;
    StatItemListAdapter accountListAdapter;
    
    /**
     * Holds one record per account, keyed by site id, "_" and user name, so site "ganji" and user
     * "u1" give "ganji_u1". DisplayOpTask writes it in the background and getView reads it.
     */
    Map<String, TaskStatRecord> cache = new HashMap<String, TaskStatRecord>();
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onOptionsItemSelected finds this item by its title, so both strings must stay identical.
		menu.add("刷新").setIcon(R.drawable.gd_action_bar_refresh)
         .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
         super.onCreate(savedInstanceState); 
         setContentView(R.layout.activity_opstat); 
         
         this.listview = (ListView) findViewById(R.id.opstat_list);
         accountListAdapter = new StatItemListAdapter(this, R.layout.opstat_item);
         footerView = ((LayoutInflater)this.
        		 getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_info, null, false);
         TextView infoText = (TextView) footerView.findViewById(R.id.fotter_info);
         infoText.setText("操作统计只显示付费端口的情况");
         // The footer is added before setAdapter, which older ListView versions require; passing
         // false keeps it from being selected.
         this.listview.addFooterView(footerView, null, false);
         this.listview.setAdapter(accountListAdapter);
         
         progressDialog = new ProgressDialog(this);
         progressDialog.setTitle("提示");
 	     progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	
 	     progressDialog.setIndeterminate(false);
 	     
 	     // 300000 ms is five minutes. With a sync at 10:00:00, opening the screen at 10:04 uses
 	     // the cached tasks and opening it at 10:06 fetches again; an empty or null list always
 	     // fetches.
 	     if (UserContext.ihosTasks != null && !UserContext.ihosTasks.isEmpty() && UserContext.taskLastSyncDate != null && (DatetimeUtils.getCalendar().getTimeInMillis() - UserContext.taskLastSyncDate.getTime() <= 300000L)) {
 	    	 new DisplayOpTask().execute();
 	     } else {
 	    	syncAiHosTasks();
 	     }
    }
    
    /**
     * Posts method "loadTasks" to the opStat service. On success the callback replaces the shared
     * task list, records the sync time and starts DisplayOpTask; on any failure it shows the
     * message in an alert instead.
     */
    public void syncAiHosTasks() {
    	final AiHosApplication aiHosApplication = (AiHosApplication) this.getApplication();
		RequestParams requestParams = new RequestParams();
		requestParams.put("method", "loadTasks");		
		progressDialog.setMessage("正在查询您的发布任务");
		progressDialog.show();
		OpUtils.post(aiHosApplication, AppConstats.cityServiceUrl, "opStat", requestParams, new DefaultJsonHandler() {					
			@Override
			public void onResult(JSONResult result) {
				// The dialog is hidden, not dismissed, so a later refresh can show it again;
				// finish() dismisses it and leaves it null.
				if (progressDialog != null)
					progressDialog.hide();
				String error = null;
				if (!result.success) {
					error = result.message;
				} else {
					try {
						// The shared list is created once and then cleared and refilled, so other
						// holders of the same list object see the new contents.
						if (UserContext.ihosTasks == null) {
							UserContext.ihosTasks = new LinkedList<AiHosTask>();
						}
						UserContext.ihosTasks.clear();
						// The data must be a JSON array of objects that carry every key read
						// below. A wrong type or a missing key lands in the catch, which can leave
						// the list partly filled while taskLastSyncDate keeps its old value.
						JSONArray ihosTaskJsons = (JSONArray) result.getData();						
						for (int i = 0; i < ihosTaskJsons.length(); i++) {
							JSONObject ihosTaskJson = ihosTaskJsons.getJSONObject(i);
							AiHosTask ihosTask = new AiHosTask();
							ihosTask.setTaskGuid(ihosTaskJson.getString("taskGuid"));
							ihosTask.setTaskStatus(ihosTaskJson.getInt("taskStatus"));
							ihosTask.setHouseGuids(ihosTaskJson.getString("houseGuids"));
							ihosTask.setResultStatusCode(ihosTaskJson.getInt("resultStatusCode"));
							ihosTask.setResultMessage(ihosTaskJson.getString("resultMessage"));
							ihosTask.setSuGuid(ihosTaskJson.getString("suGuid"));
							ihosTask.setSuSiteId(ihosTaskJson.getString("suSiteId"));
							ihosTask.setSuSiteUsername(ihosTaskJson.getString("suSiteUsername"));		
							UserContext.ihosTasks.add(ihosTask);
						}						
						// The sync time is stamped only after every task has parsed, so a failed
						// parse does not count as a fresh sync.
						UserContext.taskLastSyncDate = new java.util.Date();
						new DisplayOpTask().execute();
					} catch (Exception e) {
						error = "解析数据错误";
						e.printStackTrace();
					}
				}
				// Skips the alert while the activity is finishing, because a dialog cannot be
				// attached to a closing window.
				if (error != null && !isFinishing()) {
					new AlertDialog.Builder(OpStatActivity.this).setTitle("错误")					
					.setMessage(error)
					.setPositiveButton("确定", null)
					.show();
				}				
			}
		});
    }
    
    /**
     * Builds the account list and the per-account counts off the UI thread, then refills the
     * adapter in onPostExecute on the UI thread. Its parameters and its empty result string carry
     * no data.
     */
    protected class DisplayOpTask extends AsyncTask<String, Void, String> {
    	private boolean update = false;
    	
		public DisplayOpTask() {
			
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			if (accounts == null) {
				update = true;
				List<SiteAcount> allAccount = UserContext.getAccount(OpStatActivity.this);
				if (allAccount == null) {
					allAccount = new LinkedList<SiteAcount>();
				}
				accounts = new LinkedList<SiteAcount>();				
				for (SiteAcount siteAcount : allAccount) {
					String siteId = siteAcount.getSiteId();
					// The match is by substring, so any site id that contains one of these
					// fragments is kept.
					if (siteId.contains("anjuke") ||
						siteId.contains("ganji") ||
						siteId.contains("vip58") ||
						siteId.contains("sina") ||
						siteId.contains("focus") ||
						siteId.contains("soufun") ||
						siteId.contains("haozu") ||
						siteId.contains("jinpu") ||
						siteId.contains("haozu") ||
						siteId.contains("koofang") ||
						siteId.contains("tongcheng58")) {
						accounts.add(siteAcount);
					}
				}
				
			}
						
			//构建统计数据
			cache.clear();
			
			List<AiHosTask> iHosTasks = UserContext.ihosTasks;
			// Both call sites start this task only after UserContext.ihosTasks is non-null.
			for (int i = 0; i < iHosTasks.size(); i++) {
				AiHosTask ihosTask = iHosTasks.get(i);
				String suSiteId = ihosTask.getSuSiteId();
				String suSiteUserName = ihosTask.getSuSiteUsername();				
				String key = suSiteId +"_" + suSiteUserName;
				TaskStatRecord taskStatRecord = cache.get(key);
				if (taskStatRecord == null) {
					taskStatRecord = new TaskStatRecord();
					taskStatRecord.setSiteId(ihosTask.getSuSiteId());
					taskStatRecord.setSuUserName(suSiteUserName);
					cache.put(key, taskStatRecord);
				}
				// Running, ready and scheduled tasks count as in progress; any other status is
				// treated as finished and split by result code. For example, one RUNNING task, one
				// finished task with SUCCESS and one finished task with another code give doing 1,
				// success 1 and failure 1.
				if (ihosTask.getTaskStatus() == TaskStat.RUNNING.getStat() || ihosTask.getTaskStatus() == TaskStat.READY.getStat() || ihosTask.getTaskStatus() == TaskStat.SCHEDULED.getStat()) {
					taskStatRecord.setDoingNum(taskStatRecord.getDoingNum()+1);
				} else {
					if (ihosTask.getResultStatusCode() == StatusCode.SUCCESS.getValue()) {
						taskStatRecord.setSuccessNum(taskStatRecord.getSuccessNum()+1);
					} else {
						taskStatRecord.setFailureNum(taskStatRecord.getFailureNum()+1);
					}
				}
			}
					
			return "";
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(final String result) {
			// The overridden clear and add keep the adapter's checked flags aligned with its
			// items.
			accountListAdapter.clear();
			for (SiteAcount siteAccount : accounts) {
				accountListAdapter.add(siteAccount);
			}
			accountListAdapter.notifyDataSetChanged();			
		}
	}
    
    /**
     * Opens the task list for one account. The rows pass stat 1 for succeeded, 2 for failed and 3
     * for in-progress tasks.
     */
    private void displayTaskItems(SiteAcount siteAccount, int stat) {
		Intent intent = new Intent(this, TaskListActivity.class);
		intent.putExtra("siteId", siteAccount.getSiteId());
		intent.putExtra("siteUserName", siteAccount.getUsername());
		intent.putExtra("taskStat", stat);
		startActivity(intent);
    }
    
    @Override
	public void finish() {
		// The dialog is nulled here so the sync callback and onDestroy skip it once finish has
		// run.
		progressDialog.dismiss();
		progressDialog = null;
		super.finish();
	}

    @Override
	protected void onDestroy() {
		// A rotation destroys the screen without finish(), so the dialog is dismissed here too.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matches by title because the item was added without an id.
        if (item.getTitle().equals("刷新")) {
        	syncAiHosTasks();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps a checked flag for each item, index-aligned with the adapter's items; add and clear
     * are overridden so the two lists always change together.
     */
    private class StatItemListAdapter extends ArrayAdapter<SiteAcount> {
        private ArrayList<Boolean> itemChecked = new ArrayList<Boolean>();
        private Context mContext;
        
        public StatItemListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId, new LinkedList<SiteAcount>());
            mContext = context;
        }

        public void add(SiteAcount object) {
        	itemChecked.add(false);
            super.add(object);
        }

        public void clear() {
        	itemChecked.clear();
            super.clear();
        }

        /**
         * Returns the items whose flag is true, in list order.
         */
        public List<SiteAcount> getSelected() {
        	List<SiteAcount> seled = new LinkedList<SiteAcount>();
        	for (int i=0; i < itemChecked.size(); i++) {
        		if (itemChecked.get(i)) {
        			seled.add(getItem(i));
        		}
        	}
        	return seled;
        }
        
        public void selectAll() {
        	for (int i=0; i < itemChecked.size(); i++) {
        		itemChecked.set(i, true);
        	}
        	notifyDataSetChanged();
        }
        
        public void clearSelect() {
        	for (int i=0; i < itemChecked.size(); i++) {
        		itemChecked.set(i, false);
        	}
        	notifyDataSetChanged();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses the recycled row when there is one and inflates a new row only when there is
            // none.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.opstat_item, null);
            }

            final SiteAcount dataItem = getItem(position);
            TextView name = (TextView) view.findViewById(R.id.opstat_site_name);
            name.setText(dataItem.getSiteName());
            TextView siteUserName = (TextView) view.findViewById(R.id.opstat_username);
            siteUserName.setText(dataItem.getUsername());
            TextView idx = (TextView) view.findViewById(R.id.opstat_item_idx);
            // Row numbers are shown 1-based.
            idx.setText(String.valueOf(position + 1));
            
            LinearLayout statBar = (LinearLayout) view.findViewById(R.id.opstat_stat_bar);
            // Builds the same key format as doInBackground; if the two formats ever differ, every
            // row falls to the no-record branch.
            TaskStatRecord taskStatRecord = cache.get(dataItem.getSiteId() +"_" + dataItem.getUsername());
            statBar.setVisibility(View.VISIBLE);
            TextView successNum = (TextView) statBar.findViewById(R.id.opstat_succ);
            TextView errorNum = (TextView) statBar.findViewById(R.id.opstat_error);
            TextView doingNum = (TextView) statBar.findViewById(R.id.opstat_doing);
            
            if (taskStatRecord != null) {
            	int succNum = taskStatRecord.getSuccessNum();
            	// Every count sets its visibility on every call because a recycled row keeps the
            	// state of the account it showed before.
            	successNum.setVisibility(succNum > 0 ? View.VISIBLE : View.GONE);
            	if (succNum > 0 ) {
            		successNum.setText("成功" + succNum + "条");
            		successNum.setOnClickListener(new View.OnClickListener() {
	                	public void onClick(View v) {
	                		displayTaskItems(dataItem, 1);
	                	}
	                });
            	}
            	int errorNumNum = taskStatRecord.getFailureNum();
            	errorNum.setVisibility(errorNumNum > 0 ? View.VISIBLE : View.GONE);
            	if (errorNumNum > 0) {
            		errorNum.setText("失败"+ errorNumNum +"条");
	                errorNum.setOnClickListener(new View.OnClickListener() {
	                	public void onClick(View v) {
	                		displayTaskItems(dataItem, 2);
	                	}
	                });
            	}
            	int doingNumNum = taskStatRecord.getDoingNum();
            	doingNum.setVisibility(doingNumNum > 0 ? View.VISIBLE : View.GONE);
            	if (doingNumNum > 0) {
            		doingNum.setText( doingNumNum+ "条发布中");
	                doingNum.setOnClickListener(new View.OnClickListener() {
	                	public void onClick(View v) {
	                		displayTaskItems(dataItem, 3);
	                	}
	                });
            	}
            } else {
            	// With no record the account has no tasks, so only one label is shown. Its
            	// listener is cleared so a recycled row cannot open another account's task list.
            	successNum.setVisibility(View.VISIBLE);
            	errorNum.setVisibility(View.GONE);
            	doingNum.setVisibility(View.GONE);
            	successNum.setText("今天未发布");
            	successNum.setOnClickListener(null);
            }   

            return view;
        }
    }      
}
