/*
 * Shows, ten rows at a time, the tasks from UserContext.ihosTasks that belong to one site account
 * and fall in one status group, all three taken from the launching Intent. onCreate sets up the
 * list, footer and scroll listener, then starts the first LoadTaskNextPage. That task's background
 * step filters the tasks and fills houseModelMap once, and every run slices the next page starting
 * at the adapter's current count. onPostExecute appends the slice, and loadMore starts further
 * pages. The loading flag, held while a page is in flight or after the scroll listener reveals the
 * button, keeps load() from firing again.
 */
package com.syrolor.ihosapp.modules.opstat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.enums.HouseType;
import com.syrolor.ihosapp.enums.StatusCode;
import com.syrolor.ihosapp.enums.TaskStat;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.model.AiHosTask;
import com.syrolor.ihosapp.model.HouseModel;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TaskListActivity extends SherlockActivity {
	private TaskListAdapter taskListAdapter; 
	private TextView msgView;
	/**
	 * Filtered tasks for this site account and status group, built on the first background run and
	 * reused afterwards; while it is null, load() counts that as more rows to come.
	 */
	private List<AiHosTask> ihosTasks;
	
	private String siteId = null;
	private String siteUserName = null;
	private int taskStat = 0; //1 成功 2失败 3发布中
	private ListView listview;
	
	protected View footerView;
	private LoadTaskNextPage loadNextPageTask;
	protected static final int PAGESIZE = 10;

	protected boolean loading = false;
	protected boolean syncing = false;
    /**
     * House guid to model for both sale and rent lists; rows look up their house here by the
     * task's house guid string.
     */
    private Map<String,HouseModel> houseModelMap = null;
    
    public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	/****************** 分页加载数据 ***********************************/
	protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True only when the last visible child is fully on screen, the adapter holds fewer rows
		// than the filtered list (or that list is not built yet), and no page is loading. For
		// example, with 10 of 25 rows shown and the list scrolled to the bottom it returns true;
		// with 25 of 25 it returns false.
		boolean isBottom = false;
		boolean hasMoreRows = false;
		// The sum equals the total only when the last item is in view; the bottom check also
		// requires that item not to be cut off by the list's lower edge.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& listview.getChildAt(visibleItemCount - 1) != null
				&& listview.getChildAt(visibleItemCount - 1).getBottom() <= listview.getHeight()) {
			isBottom = true;
		} else {
			isBottom = false;
		}
		if (ihosTasks != null && taskListAdapter.getCount() >= ihosTasks.size()) {
			hasMoreRows = false;
		} else {
			hasMoreRows = true;
		}

		return hasMoreRows && isBottom && !loading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		houseModelMap = new HashMap<String,HouseModel>();

		Intent intent = getIntent();
		siteId = intent.getStringExtra("siteId");
		siteUserName = intent.getStringExtra("siteUserName");
		// Missing extras leave siteId and siteUserName null, and taskStat defaults to 1, the
		// success group.
		taskStat = intent.getIntExtra("taskStat", 1);
		
		setContentView(R.layout.activity_tasklist);
		
		msgView = (TextView)findViewById(R.id.tasklist_msg);
		
		listview = (ListView) findViewById(R.id.task_list);
		//底部
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_loadmore, null,false);
		
		// The footer is added as non-selectable; its button and progress bar both start hidden,
		// and loadNextPage shows the bar.
		listview.addFooterView(footerView, null, false);
		taskListAdapter = new TaskListAdapter(this, R.layout.housemgr_item);
		listview.setAdapter(taskListAdapter);
		
		footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.GONE);
		footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
					// This only reveals the load-more button and marks loading so later scroll
					// events skip this block; no page is fetched here.
					loading = true;
					if (ihosTasks != null) {
						// 已经下载的显示
						footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.VISIBLE);
						footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
						listview.addFooterView(footerView, null, false);
					}
				}
			}
		});
		
		// The first page also builds the filtered list and the house map.
		loadNextPage();
	}
	
	private void displayMsg(String msg)
	{
		if (StringUtils.isNotEmpty(msg)) {
			msgView.setText(msg);
		}
		// A null or empty message hides the view and leaves its previous text in place.
		msgView.setVisibility(StringUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}

	/**
	 * The View argument is not used; any call simply starts the next page.
	 */
	public void loadMore(View view) {
		loadNextPage();
	}
	
	public void loadNextPage() {
		footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.GONE);
		footerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		
		loadNextPageTask = new LoadTaskNextPage();
		// doInBackground ignores the single empty string it receives.
		loadNextPageTask.execute(new String[] { "" });
	}
	
	@Override
	public void finish() {
		if (loadNextPageTask != null) {
			// Cancelling the task in flight makes onCancelled run instead of onPostExecute, which
			// resets loading without adding rows.
			loadNextPageTask.cancel(true);
			loadNextPageTask = null;
		}
		super.finish();
	}
	
	protected class LoadTaskNextPage extends AsyncTask<String, Void, String> {
		private List<AiHosTask> newAihosTasks = null;
		private boolean isLastPage = false;
		public LoadTaskNextPage() {
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.GONE);
			footerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			displayMsg(null);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			
			// Filtering and the house map run only on the first page; later runs go straight to
			// slicing.
			if (ihosTasks == null) {
				ihosTasks = new LinkedList<AiHosTask>();
				List<AiHosTask> tmpTasks = UserContext.ihosTasks;
				for (int i = 0; i < tmpTasks.size(); i++) {
					AiHosTask aiHosTask = tmpTasks.get(i);
					String taskSiteId = aiHosTask.getSuSiteId();
					String taskSiteUserName = aiHosTask.getSuSiteUsername();
					if (taskSiteId.equals(siteId) && siteUserName.equals(taskSiteUserName)) {
						// Uses the same grouping as the adapter's status column: a success result
						// code wins over task status, then running, ready or scheduled count as 3,
						// and everything else counts as 2.
						int tmpStat = 0;
						if (aiHosTask.getResultStatusCode() == StatusCode.SUCCESS.getValue()) {
							tmpStat = 1;
						}else if (aiHosTask.getTaskStatus() == TaskStat.RUNNING.getStat() ||
								aiHosTask.getTaskStatus() == TaskStat.READY.getStat() ||
								aiHosTask.getTaskStatus() == TaskStat.SCHEDULED.getStat()) {
							tmpStat = 3;
						}else {
							tmpStat = 2;
						}
						
						if (tmpStat == taskStat) {
							ihosTasks.add(aiHosTask);
						}
					}
				}
				
				
				// Rent models are put after sale models, so a guid present in both lists maps to
				// its rent model.
				List<HouseModel> houseModelTmp = UserContext.getHouseModelByType(TaskListActivity.this,HouseType.SALE);
				if (houseModelTmp != null) {
					for (HouseModel houseModel : houseModelTmp) {
						houseModelMap.put(houseModel.getGuid(), houseModel);
					}
				}
				
				houseModelTmp = UserContext.getHouseModelByType(TaskListActivity.this,HouseType.RENT);
				if (houseModelTmp != null) {
					for (HouseModel houseModel : houseModelTmp) {
						houseModelMap.put(houseModel.getGuid(), houseModel);
					}
				}
			}
			
			// The slice starts at the rows already shown. With 20 filtered tasks and 10 shown,
			// endIdx 20 is not above the size but still marks the last page; with 25 tasks and 20
			// shown, endIdx 30 is clamped to 25.
			int startIdx = taskListAdapter.getCount();
			int endIdx = startIdx + PAGESIZE;
			if (endIdx >= ihosTasks.size()) {
				endIdx = ihosTasks.size();
				isLastPage = true;
			}
			// subList returns a view on ihosTasks, which onPostExecute reads on the UI thread.
			newAihosTasks = ihosTasks.subList(startIdx, endIdx);

			return null;
		}

		protected void onCancelled() {
			loading = false;
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			loading = false;
			footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			// After the last page the load-more button stays hidden.
			if (!isLastPage) {
				// 已经下载的显示
				footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.VISIBLE);
			}
			for (AiHosTask ihosTask : newAihosTasks) {
				taskListAdapter.add(ihosTask);
			}
			taskListAdapter.notifyDataSetChanged();
			// The footer is taken off after each page; the scroll listener adds it back when the
			// user reaches the bottom again.
			listview.removeFooterView(footerView);

		}
	}
	
	/**
	 * Builds one row per task, showing the house community name and description found through
	 * houseModelMap and a colored status label.
	 */
	private class TaskListAdapter extends ArrayAdapter<AiHosTask> {
		public void add(AiHosTask object) {
			super.add(object);
		}

		public void clear() {
			super.clear();
		}

		public TaskListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        v = vi.inflate(R.layout.tasklist_item, null);  	
			}
			AiHosTask task = getItem(position);
			String houseGuids = task.getHouseGuids();
			HouseModel houseModel = houseModelMap.get(houseGuids);
			
			// A house no longer cached, or several guids, leave the house lines empty.
			TextView textView = (TextView) v.findViewById(R.id.tasklist_community_name);
			textView.setText(houseModel != null ? houseModel.getCommunityName() : "");
			
			textView = (TextView) v.findViewById(R.id.tasklist_desc);
			textView.setText(houseModel != null ? houseModel.getDescription() : "");

			textView = (TextView) v.findViewById(R.id.tasklist_stat);
			String message;
			int color;
			// The status label follows the same order as doInBackground's grouping: success first,
			// then running, ready or scheduled as in progress, otherwise failure with the result
			// message appended.
			if (task.getResultStatusCode() == StatusCode.SUCCESS.getValue()) {
				message = "成功";
				color = R.color.succ_bg_color;
			}else if (task.getTaskStatus() == TaskStat.RUNNING.getStat() ||
					task.getTaskStatus() == TaskStat.READY.getStat()     ||
					task.getTaskStatus() == TaskStat.SCHEDULED.getStat())   {
				message = "发布中";
				color = R.color.doing_bg_color;
			}else {
				message = "失败:"+task.getResultMessage();
				color = R.color.error_bg_color;
			}
			textView.setText(message);
			// getColor turns the resource id into an actual color value; passing the id itself to
			// setTextColor would be read as a color.
			textView.setTextColor(getResources().getColor(color));

			return v;
		}
	}
}
