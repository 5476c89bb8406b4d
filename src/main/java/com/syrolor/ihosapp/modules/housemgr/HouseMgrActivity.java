/*
 * Shows one house type's cached listings as a paged, checkable list, with sync, search, SMS
 * forwarding and publishing. The list is kept in houses, which holds either every house of the
 * type or the last search result. The adapter shows a growing prefix of that list, ten rows per
 * LoadNextPage run. Sync posts to the city service, stores and parses the answer, then reloads the
 * first page. Checking rows opens an action mode: forward sends the checked rows by SMS, and
 * publish goes through SelAccountActivity and comes back in onActivityResult, which submits the
 * task. Search goes through HouseSearchActivity and filters the cached list again.
 */
package com.syrolor.ihosapp.modules.housemgr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.JSONResult;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.enums.HouseType;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.env.UserContext;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.model.HouseModel;
import com.syrolor.ihosapp.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class HouseMgrActivity extends SherlockActivity {

	static final int PROGRESS_DLG_ID = 1;
	
	/**
	 * The open selection action mode, or null. It is set when the first row is checked and cleared
	 * in onDestroyActionMode.
	 */
	ActionMode mMode;
	AnActionModeOfEpicProportions epicProperties = null;
	
    /**
     * The source for paging. The adapter holds its first getCount() entries, so LoadNextPage's
     * indexes point into this list.
     */
    private List<HouseModel> houses;
    protected static final int PAGESIZE = 10;
	protected View footerView;	
	/**
	 * Set once the list end is reached and while a page task runs. Until onPostExecute or
	 * onCancelled clears it, onScroll stops re-adding the footer on every scroll event.
	 */
	protected boolean loading = false;
	/**
	 * True while a sync request is in flight; the sync menu item is ignored meanwhile.
	 */
	protected boolean syncing = false;

    private ListView listview;
    HouseListAdapter houseListAdapter;
    private TextView msgView;
    private MenuItem sendToItem = null;
    private MenuItem totalMenuItem;
    
    private LoadNextPage loadNextPage = null;
    private ProgressDialog progressDialog = null;
    
	private HouseType houseType;
	
	private LinearLayout searchConditionPanel = null;
	private TextView searchConditionTxt = null;
	
	private static final String SEL_ALL_OPTION = "全部";
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setTitle(houseType.getTitle()+"管理");
		// Keep these three items in this order and with these titles: onPrepareOptionsMenu takes
		// index 1 as the count item, and onOptionsItemSelected matches items by exact title.
		menu.add("同步").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);;
		menu.add("共-条房源").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("搜索").setIcon(R.drawable.gd_action_bar_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);;
        return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		// Index 1 is the count item added second in onCreateOptionsMenu; its reference lets
		// onPostExecute update the total later.
		totalMenuItem = menu.getItem(1);
		
		if(houses != null)
			totalMenuItem.setTitle("共"+houses.size() +"条房源");
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	/**
	 * True only when the list bottom is fully on screen, more cached rows remain and no page is
	 * loading.
	 */
	protected boolean load(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The last visible position must be the final one, and that bottom child's bottom edge
		// must lie within the list height, so a partly visible last row does not count.
		boolean lastItem = firstVisibleItem + visibleItemCount == totalItemCount && listview.getChildAt(visibleItemCount-1) != null && listview.getChildAt(visibleItemCount-1).getBottom() <= listview.getHeight();
        // With houses null nothing is known yet, so more rows are assumed. For example, 23 houses
        // with 20 shown gives true; 23 of 23 gives false.
        boolean moreRows = houses==null ? true : houseListAdapter.getCount() < houses.size();
        return moreRows && lastItem && !loading;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// The caller must pass houseType as an int extra; it is mapped through HouseType.valueOf
		// before the layout is built.
		houseType = HouseType.valueOf(intent.getExtras().getInt("houseType"));

	    setContentView(R.layout.activity_housemgr);

	    msgView = (TextView)findViewById(R.id.housemgr_msg);
	    listview = (ListView) findViewById(R.id.housemgr_list);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    footerView = inflater.inflate(R.layout.footer_loadmore, null, false);
	    // The footer is added before setAdapter, which older ListView versions require. Both
	    // footer parts start hidden, and onPostExecute later removes the footer.
	    listview.addFooterView(footerView, null, false);
        houseListAdapter = new HouseListAdapter(this,R.layout.housemgr_item);
	    listview.setAdapter(houseListAdapter);
	    
        footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.GONE);
        footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            	            	
                if(load(firstVisibleItem, visibleItemCount, totalItemCount))
                {
                    // Marking loading here keeps later scroll events from adding the footer again
                    // before the user asks for the next page.
                    loading = true;
                    
                    if(houses!=null)
                    {
                    	footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.VISIBLE);
                    	footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                    	// The footer comes back with the load-more button shown, so the next page
                    	// loads on request and not on its own.
                    	listview.addFooterView(footerView,null,false);
                    }	
                }
            }
                        
        });
        
        progressDialog= new ProgressDialog(this);
        progressDialog.setTitle("提示");//设置标题
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        
        // Without a local cache, the first page waits for sync; otherwise it is read straight from
        // the cache.
        if(!UserContext.hasHouseModelCache(this))
        	syncHouse();
        else
        	this.loadNextPage();
        
	    searchConditionPanel = (LinearLayout)findViewById(R.id.housemgr_filter_bar);
	    searchConditionTxt = (TextView)findViewById(R.id.housemgr_filter_txt);
	}


    protected void setContent(TextView textview) {
    	textview.setText("OK");
	}	    

	/**
	 * A null or empty message hides the view and leaves its old text; any other text is shown.
	 */
	private void displayMsg(String msg)
    {
       	if(StringUtils.isNotEmpty(msg))
    		msgView.setText(msg);
    	msgView.setVisibility(StringUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

	
	/**
	 * Shows the progress dialog and posts the loadHouse request. On success, the handler stores
	 * the raw answer, parses it, replaces houses with the type's full list and reloads page one.
	 */
	public void syncHouse()
	{
		AiHosApplication aiHosApplication = (AiHosApplication)getApplication();
		final RequestParams requestParams = new RequestParams();
		requestParams.put("method", "loadHouse");

		syncing = true;
		progressDialog.setMessage("正在同步房源信息");
		progressDialog.show();
		OpUtils.post(aiHosApplication,AppConstats.cityServiceUrl, "houseMgr", requestParams, new DefaultJsonHandler() {
				private String json = null;
				
				// Keeps the raw body of a 200 answer, because storeHouseModels persists the JSON
				// text while onResult only gets parsed data.
				protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody) {
					if(statusCode == 200)
						json = responseBody;
					super.sendSuccessMessage(statusCode, headers, responseBody);
				}
				
				public void onResult(JSONResult result) {
					String message = null;
					if (!result.success) {
						message = result.message;
					} else {
						try {
							// The order matters: store, then parse, then read by type, so
							// getHouseModelByType sees the new data. Any exception in these steps
							// becomes the parse-error message.
							UserContext.storeHouseModels(HouseMgrActivity.this,json);
							UserContext.parseHouseModesFromJson((JSONArray)result.getData());
							houses = UserContext.getHouseModelByType(HouseMgrActivity.this,houseType);
							// The true flag clears the adapter first, so the old rows are replaced
							// rather than extended.
							new LoadNextPage(true).execute("");
						}catch(Exception e)
						{
							message = "解析数据错误";
						}
					}

					// No error dialog is shown once the activity is finishing, since its window
					// may be gone.
					if(message!=null && !isFinishing())
						new AlertDialog.Builder(HouseMgrActivity.this)
						.setTitle("错误")
						.setMessage(message)
						.setPositiveButton("确定", null).show();
					syncing = false;
					// finish sets progressDialog to null, so a late answer must check it first.
					if(progressDialog!=null)
						progressDialog.hide();
				}
		});
	}
	
	/**
	 * The View parameter fits the click-handler signature and is not used.
	 */
	public void loadMore(View view)
	{
		this.loadNextPage();
	}
	
	public void loadNextPage()
	{
		footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.GONE);
        footerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		
		// The task is kept in a field so finish can cancel it.
		loadNextPage = new LoadNextPage(false);
		loadNextPage.execute("");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Items are told apart by title, so these strings must match the ones in
	    // onCreateOptionsMenu.
	    if(item.getTitle().equals("同步"))
	    {
	    	if(!syncing)
	    		syncHouse();
	    }
	    else if(item.getTitle().equals("搜索"))
	    {
	    	this.displayQueryPanel(null);
	    }
	    return super.onOptionsItemSelected(item);
	}

	/**
	 * The callback for selection mode, started from a checkbox click in getView. Its title item
	 * shows the checked count, and ending the mode unchecks every row.
	 */
	private final class AnActionModeOfEpicProportions implements ActionMode.Callback
	{
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
	        // The title starts empty; setSelNum fills it right after startActionMode.
	        selNumItem = menu.add("");
	        selNumItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	
	        sendToItem = menu.add("转发");
	        sendToItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT|MenuItem.SHOW_AS_ACTION_ALWAYS);
		        
	        publishItem = menu.add("发布");
	        publishItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT|MenuItem.SHOW_AS_ACTION_ALWAYS);
				
	        return true;
		}

		public void setSelNum(int selNum) {
			selNumItem.setTitle("选中"+selNum+"套");
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false means nothing in the menu changes when the mode is refreshed.
			return false;
		}

		private MenuItem publishItem;
		private MenuItem selNumItem;	
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
	        if (item == publishItem) {
	        	Intent intent = new Intent(HouseMgrActivity.this,SelAccountActivity.class);
	        	intent.putExtra("houseType", houseType.getValue());
	        	// Request code 2 is not SEARCH_REQUEST_CODE, so the answer takes the publish
	        	// branch of onActivityResult. The mode stays open so the checked rows are still
	        	// there to read when it comes back.
	        	startActivityForResult(intent,2);
	        }  
	        else if (item == sendToItem) {
	        	AiHosApplication aihosApp = (AiHosApplication) getApplication();
	        	List<HouseModel> selHouses = houseListAdapter.getSelected();

	        	List<String> lines = new LinkedList<String>();
	        	// The body is a header line, then one numbered line per checked house, joined by
	        	// newlines. Two houses give the header, "1、name  desc" and "2、name  desc".
	        	lines.add(aihosApp.getCompanyName()+"  "+aihosApp.getTrueName()+"为您推荐精品房源：");
	            for(int i=0;i<selHouses.size();i++)
	            {
	            	HouseModel selHouse = selHouses.get(i);
	            	lines.add((i+1)+"、"+selHouse.getCommunityName()+"  "+selHouse.getDescription());
	            }
	            Uri smsToUri = Uri.parse("smsto:");
	            // An smsto: URI with no number opens the messaging app with the body filled in and
	            // the recipient left to the user.
	            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri );            
	            intent.putExtra("sms_body", StringUtils.join(lines,"\n")) ;
	            startActivity( intent );
	            
	    		// Finishing the mode runs onDestroyActionMode, which unchecks all rows.
	    		if(mMode!=null)
	    			mMode.finish();
	            
	            return true;
	        }  
	        return true;
		}
	
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			if(houseListAdapter!=null)
				houseListAdapter.clearSelect();
			mMode = null;
		}
	}
	
	
	/**
	 * hsGuids is a comma-joined list of house guids. Each extCfgs entry is read as key=value, so
	 * "a=1" adds a parameter a with value 1, and split keeps only the first two pieces.
	 */
	public void submitPublishTask(String hsGuids,String selSiteUsers,List<String> extCfgs)
	{
		final RequestParams requestParams = new RequestParams();
		requestParams.put("method", "doPublish");
		requestParams.put("houseGuids", hsGuids);
		requestParams.put("seledSiteUsers", selSiteUsers);
		
		for(int i=0;i<extCfgs.size();i++)
		{
			String[] kv = extCfgs.get(i).split("=");
			requestParams.put(kv[0], kv[1]);
		}
	
		progressDialog.setMessage("提交房源发布任务");
		progressDialog.show();
		AiHosApplication aiHosApplication = (AiHosApplication)getApplication();
		OpUtils.post(aiHosApplication,AppConstats.cityServiceUrl, "houseMgr", requestParams, new DefaultJsonHandler() {
				public void onResult(JSONResult result) {
					// The screen was left before the answer came; finish released its dialog.
					if(progressDialog==null)
						return;
					progressDialog.hide();
						
						String title = result.success ? "成功" : "失败";
						String message = result.message;
						
						new AlertDialog.Builder(HouseMgrActivity.this)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton("确定", null).show();
				}
		});
	}
	
	@Override
	public void finish() {
		// Cancels any page task and releases the dialog before closing. Async handlers then see
		// progressDialog as null and stop early.
		if(loadNextPage!=null)
		{
			loadNextPage.cancel(true);
			loadNextPage = null;
		}
		progressDialog.dismiss();
		progressDialog = null;
		super.finish();
	}
	
	private class HouseListAdapter extends ArrayAdapter<HouseModel> {
        
		/**
		 * One checked flag per adapter row, in the same order. Only the add and clear overrides
		 * keep it aligned, so rows must go through those two.
		 */
		private ArrayList<Boolean> itemChecked = new ArrayList<Boolean>();

        public HouseListAdapter(Context context, int textViewResourceId) {
           super(context, textViewResourceId );
        }
        
        public void add(HouseModel object) {
        	itemChecked.add(false);
            super.add(object);
        }
        
        public void clear()  {
        	itemChecked.clear();
        	super.clear();
        }
        
		/**
		 * Returns the checked houses in list order, or an empty list if none are checked.
		 */
		public List<HouseModel> getSelected() {
			List<HouseModel> seled = new LinkedList<HouseModel>();
			for(int i=0;i<itemChecked.size();i++)
			{
				if(itemChecked.get(i))
					seled.add(getItem(i));
			}
			return seled;
		}

		public void selectAll() {
			for(int i=0;i<itemChecked.size();i++)
			{
				itemChecked.set(i,true);
			}
			this.notifyDataSetChanged();
		}
		
		/**
		 * Counts the true flags; the checkbox listener uses it to decide whether selection mode
		 * should start or end.
		 */
		private int getSelNum()
		{
			int selNum = 0;
			for(int i=0;i<itemChecked.size();i++)
			{
				if(itemChecked.get(i))
					selNum++;
			}
			return selNum;
		}
		
        /**
         * Views are recycled, so the listener and checked state are set again for each position.
         * Without that, a reused row would show another row's tick.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
    		View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.housemgr_item, null);
            }
            
            HouseModel houseItem = getItem(position);
            
            ((TextView) v.findViewById(R.id.housemgr_community_name)).setText(houseItem.getCommunityName());
            ((TextView) v.findViewById(R.id.housemgr_desc)).setText(houseItem.getDescription());

            //Set CheckBox
            CheckBox chk = (CheckBox)v.findViewById(R.id.chk_id);
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       // Get the selected/checked value of calling CheckBox
                       CheckBox cb = (CheckBox) v;
                       // A click stores the box's new state at this row's position before the
                       // count is taken.
                       itemChecked.set(position,cb.isChecked());
                       if(getSelNum()>0)
                       {
	                       	// Only the first checked row starts the mode; later clicks just update
	                       	// the count title. When the count falls to zero, the mode is finished.
	                       	if(mMode == null)
	                       	{
	                       		epicProperties = new AnActionModeOfEpicProportions();
	                       		mMode = startActionMode(epicProperties);
	                       	}
	                       	epicProperties.setSelNum(getSelNum());
                       }
                       else
                       {
                    	    if(mMode!=null)
                    	    	mMode.finish();
                       }
                }
           });

            // setChecked runs after the listener is set, but it does not fire a click listener, so
            // rebinding a row does not change the selection.
            chk.setChecked(itemChecked.get(position));

            return v;
        }

		/**
		 * Used when selection mode ends; every flag goes false and the list redraws.
		 */
		public void clearSelect() {
			for(int i=0;i<itemChecked.size();i++)
			{
				itemChecked.set(i,false);
			}
			this.notifyDataSetChanged();
		}
        
                
   }

	/**
	 * Moves the next page of houses into the adapter. The slice is chosen in the background and
	 * added on the UI thread. With clear set, it starts again at index 0 and replaces the shown
	 * rows.
	 */
	protected class LoadNextPage  extends AsyncTask<String, Void, String>{
		
		private List<HouseModel> newData = null;
		private boolean clear;
		private boolean isLastPage = false;
		
		public LoadNextPage(boolean clear)
		{
			this.clear = clear;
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
		protected String doInBackground(String... arg0) {
			
			// houses is filled from the cache only on the first run; after sync or search it is
			// already set.
			if(houses == null)
				houses = UserContext.getHouseModelByType(HouseMgrActivity.this,houseType);
			
			int startIdx = 0;
			int endIdx = startIdx + PAGESIZE;
			
			// A follow-on page starts where the adapter ends. For example, 20 shown and 23 houses
			// gives start 20 and end 30, which is cut to 23 and marks the last page.
			if(!clear)
			{
				startIdx = houseListAdapter.getCount();
				endIdx = houseListAdapter.getCount() + PAGESIZE;
			}
			// The equal case also counts as last: exactly 10 houses on a clear load gives end 10
			// and no load-more button. An empty list gives the empty slice 0 to 0.
			if(endIdx >= houses.size())
			{
				endIdx = houses.size();
				isLastPage = true;
			}
			// subList is a view over houses, not a copy, and it is only read in onPostExecute.
			newData =  houses.subList(startIdx, endIdx);
			
			return null;
		}
		
		@Override
		protected void onCancelled() {
			loading = false;
			super.onCancelled();
		}
	
		 @Override
		    protected void onPostExecute(String result) {
			loading = false;
			footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
	        // The load-more button reappears only when rows remain after this page.
	        if(!isLastPage)
	        	footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.VISIBLE);

           if(clear)
            	houseListAdapter.clear();
            for(HouseModel house :newData)
            	houseListAdapter.add(house);
            houseListAdapter.notifyDataSetChanged();
            // The footer is dropped after each page; onScroll adds it again when the user reaches
            // the bottom and more rows remain.
            listview.removeFooterView(footerView);
            
            if(totalMenuItem!=null)
    			totalMenuItem.setTitle("共"+houses.size() +"套房源");
            
    		// The empty-list message names the house type; any non-empty list hides the message.
    		if(houses.size() > 0)
    			displayMsg(null);
    		else
    			displayMsg("没有"+houseType.getTitle()+"房源信息");
        }
		  
	}

	private static final int SEARCH_REQUEST_CODE = 1;
	/**
	 * Current search filters; null means that condition does not limit the list. onActivityResult
	 * sets them and doListAllHouse clears them.
	 */
	PropertyType fPropertyType = null;
	Double minPrice = null;
	Double maxPrice = null;
	Double minArea = null;
	Double maxArea = null;
	Integer roomNum = null;
	
	/**
	 * Filters the type's full cached list, not the current houses, so each search starts from all
	 * houses. It then reloads page one, hides the keyboard and shows a summary of the active
	 * conditions.
	 */
	public void doSearchHouse()
	{
		List<HouseModel> allHouses = UserContext.getHouseModelByType(HouseMgrActivity.this,houseType);
		List<HouseModel> filteredHouseModels = new LinkedList<HouseModel>();
		for(HouseModel p : allHouses)
		{
			// A house is dropped if any set filter fails. Bounds are inclusive: with minPrice 80,
			// a price of exactly 80 is kept.
			if((fPropertyType!=null && p.getPropertyType()!=fPropertyType)
					||
					(minPrice!=null && p.getPrice()<minPrice)
					||
					(maxPrice!=null && p.getPrice()>maxPrice)
					||
					(minArea!=null && p.getBuildArea()<minArea)
					||
					(maxArea!=null && p.getBuildArea()>maxArea)
					||
					(roomNum!=null && p.getRoom()!=roomNum.intValue())
					)
			{
				
			}
			else
				filteredHouseModels.add(p);
		}
		houses = filteredHouseModels;
		
		new LoadNextPage(true).execute();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
    	imm.hideSoftInputFromWindow(listview.getWindowToken(), 0);
    	
    	List<String> allConditions = new LinkedList<String>();
    	if(fPropertyType!=null)
    		allConditions.add(fPropertyType.getTitle());
    	
    	// No grouping and at most two decimals: 1234.5 prints "1234.5", and 80.0 prints "80".
    	NumberFormat numberFormat = NumberFormat.getInstance();
    	numberFormat.setGroupingUsed(false);
    	numberFormat.setMaximumFractionDigits(2);
    	
    	List<String> priceConditions = new LinkedList<String>();
    	if(minPrice!=null)
    		priceConditions.add(numberFormat.format(minPrice));
    	if(maxPrice!=null)
    		priceConditions.add(numberFormat.format(maxPrice));
    	// With a min of 80 and a max of 120 this yields "80-120万" (rents "80-120元/月"). A single
    	// bound prints as one number.
    	if(priceConditions.size() > 0)
    		allConditions.add(StringUtils.join(priceConditions,"-")+(houseType == HouseType.RENT ? "元/月" : "万"));
    	
    	List<String> areaConditions = new LinkedList<String>();
    	if(minArea!=null)
    		areaConditions.add(numberFormat.format(minArea));
    	if(maxArea!=null)
    		areaConditions.add(numberFormat.format(maxArea));
    	if(areaConditions.size() > 0)
    		allConditions.add(StringUtils.join(areaConditions,"-")+"平米");
    	
    	if(roomNum!=null)
    		allConditions.add(roomNum+"室");
    	
    	// The summary starts with "搜索" and joins the parts with spaces, for example "搜索 80-120万
    	// 3室". With no conditions, the bar is hidden.
    	if(allConditions.size() > 0)
    	{
    		searchConditionPanel.setVisibility(View.VISIBLE);
    		allConditions.add(0, "搜索");
    		searchConditionTxt.setText(StringUtils.join(allConditions," "));
    	}
    	else
    		searchConditionPanel.setVisibility(View.GONE);
	}
	
	
	 /**
	  * Clears every filter and runs the search again, which restores the full list and hides the
	  * condition bar. The View parameter is not used.
	  */
	 public void doListAllHouse(View view)
	 {
		 	fPropertyType = null;
			minPrice = null;
			maxPrice = null;
			minArea = null;
			maxArea = null;
			roomNum = null;
			doSearchHouse();
	 }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// A search result with null data does nothing, and the filters stay as they were.
		if (requestCode == SEARCH_REQUEST_CODE
				&& data != null) 
		{
			// All filters are reset first, so a condition missing from the result is removed
			// rather than kept.
			fPropertyType = null;
			minPrice = null;
			maxPrice = null;
			minArea = null;
			maxArea = null;
			roomNum = null;
			
			double minV;
			double maxV;
			
			int t = data.getIntExtra("searchPropertyType", -1);
			if (t != -1)
				fPropertyType = PropertyType.valueOf(t);

			// Here -1 means "not given", matching displayQueryPanel, which leaves out absent
			// filters. A returned 80 sets minPrice to 80.0.
			minV = data.getDoubleExtra("searchMinPrice", -1);
			if(minV != -1)
				minPrice = minV;
			
			maxV = data.getDoubleExtra("searchMaxPrice", -1);
			if(maxV != -1)
				maxPrice = maxV;
			
			minV = data.getDoubleExtra("searchMinArea", -1);
			if(minV != -1)
				minArea = minV;
			
			maxV = data.getDoubleExtra("searchMaxArea", -1);
			if(maxV != -1)
				maxArea = maxV;

			t = data.getIntExtra("searchRoomNum", -1);
			if(t != -1)
				roomNum = t;
			
			this.doSearchHouse();
		}
		else if (requestCode != SEARCH_REQUEST_CODE)
		{
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// This reads the rows still checked from selection mode and joins their guids
					// with commas, for example "g1,g2".
					List<HouseModel> selHouses = houseListAdapter.getSelected();
					
					List<String> hsGuids = new LinkedList<String>();
					for(HouseModel hm : selHouses)
					{
						hsGuids.add(hm.getGuid());
					}
					
					ArrayList<String> extCfgs = extras.getStringArrayList("extCfgs");
					
					String selSiteUsers = extras.getString("seledSiteUsers");				
					submitPublishTask(StringUtils.join(hsGuids,","),selSiteUsers,extCfgs);
				}
			}
    		// The mode is finished even when no data came back, which also unchecks all rows.
    		if(mMode!=null)
    			mMode.finish();
		}
	}
	
    /**
     * Opens the search screen with request code 1, passing only the filters that are set. The View
     * parameter is not used, so the search menu item calls this with null.
     */
    public void displayQueryPanel(View v) {
    	Intent searchHouseIntent = new Intent(this.getApplicationContext(), HouseSearchActivity.class);
    	// Its int value, as SelAccountActivity receives it.
    	searchHouseIntent.putExtra("houseType", this.houseType.getValue());
    	if (fPropertyType != null)
    		searchHouseIntent.putExtra("searchPropertyType", fPropertyType.getValue());
    	if(minPrice != null)
    		searchHouseIntent.putExtra("searchMinPrice", minPrice);
    	if(maxPrice != null)
    		searchHouseIntent.putExtra("searchMaxPrice", maxPrice);
    	if(minArea != null)
    		searchHouseIntent.putExtra("searchMinArea", minArea);
    	if(maxArea != null)
    		searchHouseIntent.putExtra("searchMaxArea", maxArea);
    	if(roomNum != null)
    		searchHouseIntent.putExtra("searchRoomNum", roomNum);
		startActivityForResult(searchHouseIntent, SEARCH_REQUEST_CODE);
	    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
