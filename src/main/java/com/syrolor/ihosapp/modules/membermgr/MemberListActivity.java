/*
 * Shows the signed-in user's members as a paged list, with one action-bar tab per need type and a
 * search panel whose fields become a query condition. Selecting a tab, searching, listing all and
 * returning from the add screen each run LoadMemberNextPageTask with reload set, which fetches the
 * full match into curCategoryMembers through MemberDAO and hands the first slice of eight to the
 * adapter. The load-more button runs the task without reload to append the next slice. The detail
 * screen's results replace or drop one entry and rebuild the shown prefix. curCategoryMembers and
 * the loading flag are shared by the task, the scroll listener and these result handlers.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.enums.Fitment;
import com.syrolor.ihosapp.enums.MemberOrderType;
import com.syrolor.ihosapp.enums.MemberStat;
import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.enums.PropertyTypeGroup;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.StringUtils;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

public class MemberListActivity extends SherlockActivity implements
		ActionBar.TabListener {

	/**
	 * First option of the property-type and status spinners; makeQueryCondition compares the
	 * selection to it and adds no filter when they match.
	 */
	private final static String SEL_ALL_OPTION = "全部";
	/**
	 * Number of rows each task run copies from curCategoryMembers into the adapter.
	 */
	private final static int PAGE_SIZE = 8;
	/**
	 * Set in onPreExecute and by the scroll listener, cleared in onPostExecute and onCancelled;
	 * load() returns false while it is set.
	 */
	private boolean loading = false;
	/**
	 * Tab whose members are shown; onCreate sets it to ASKRNET before setSearchPriceUnit and the
	 * add button first read it.
	 */
	private NeedType selNeedType = null;
	/**
	 * Full query result for the current tab and filters; null means not yet queried and forces a
	 * query. The adapter holds a prefix of it, so adapter positions equal indices here, which
	 * displayMemberDetail and onActivityResult depend on.
	 */
	private List<Member> curCategoryMembers = null;
	private LoadMemberNextPageTask loadMemberNextPageTask = null;

	MemberListAdapter memberListAdapter;
	private TextView emptyInfo;
	private View searchPanel;
	private LinearLayout actionBar = null;
	private Spinner sPropertyTypeSpinner = null;
	private EditText sMinPriceView = null;
	private EditText sMaxPriceView = null;
	private EditText sMinAreaView = null;
	private EditText sMaxAreaView = null;
	private EditText sRoomNumView = null;
	private EditText sUserCallView = null;
	private EditText sMobileView = null;
	private TextView sPriceUnitView = null;
	private Spinner sOrderTypeSpinner = null;
	private Spinner sStatSpinner = null;
	private LinearLayout searchConditionPanel = null;
	private TextView searchConditionTxt = null;
	private View footerView;
	private ListView listview;
	private TextView loadingBar;

	/**
	 * Adds one tab per NeedType, in enum order; the tab listener is this activity, so tab changes
	 * reach onTabSelected, which starts the load.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (NeedType needType : NeedType.values()) {
			ActionBar.Tab tab = getSupportActionBar().newTab();
			tab.setText(needType.getTitle());
			tab.setTabListener(this);
			getSupportActionBar().addTab(tab);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Looks up the search widgets and fills the spinners. Property type and status lists put
	 * SEL_ALL_OPTION at index 0, so setSelection(0) in doListAll clears those filters; the
	 * order-type list has no such entry, so index 0 is the first MemberOrderType.
	 */
	private void initSearchPanel() {
		searchPanel = findViewById(R.id.member_search_panel);
		actionBar = (LinearLayout) findViewById(R.id.action_panel);

		sPropertyTypeSpinner = (Spinner) findViewById(R.id.member_search_propertyType);
		List<String> fillOptions = new LinkedList<String>();
		fillOptions.add(SEL_ALL_OPTION);
		for (PropertyType p : PropertyType.values()) {
			fillOptions.add(p.getTitle());
		}
		ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, fillOptions);
		propertyTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sPropertyTypeSpinner.setAdapter(propertyTypeAdapter);

		sMaxAreaView = (EditText) findViewById(R.id.member_search_maxArea);
		sMinAreaView = (EditText) findViewById(R.id.member_search_minArea);
		sMaxPriceView = (EditText) findViewById(R.id.member_search_maxPrice);
		sMinPriceView = (EditText) findViewById(R.id.member_search_minPrice);
		sRoomNumView = (EditText) findViewById(R.id.member_search_roomNum);
		sUserCallView = (EditText) findViewById(R.id.member_search_usercall);
		sMobileView = (EditText) findViewById(R.id.member_search_mobile);
		sPriceUnitView = (TextView) findViewById(R.id.member_priceUnit);
		sRoomNumView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						// Consumes a key-down that arrives with the login id or IME_NULL, so that
						// key does nothing in the room field; any other action returns false and
						// keeps its default handling.
						if ((keyEvent != null && (keyEvent.getAction() == KeyEvent.ACTION_DOWN))
								&& ((id == R.id.login) || (id == EditorInfo.IME_NULL))) {
							return true;
						}
						return false;
					}
				});

		sOrderTypeSpinner = (Spinner) findViewById(R.id.member_search_orderType);
		fillOptions = new LinkedList<String>();
		for (MemberOrderType p : MemberOrderType.values()) {
			fillOptions.add(p.getTitle());
		}
		ArrayAdapter<String> orderTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fillOptions);
		orderTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sOrderTypeSpinner.setAdapter(orderTypeAdapter);

		sStatSpinner = (Spinner) findViewById(R.id.member_search_stat);
		fillOptions = new LinkedList<String>();
		fillOptions.add(SEL_ALL_OPTION);
		for (MemberStat p : MemberStat.values()) {
			fillOptions.add(p.getTitle());
		}
		ArrayAdapter<String> statAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fillOptions);
		statAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sStatSpinner.setAdapter(statAdapter);

		searchConditionPanel = (LinearLayout) findViewById(R.id.member_filter_bar);
		searchConditionTxt = (TextView) findViewById(R.id.member_filter_txt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_TABS);
		selNeedType = NeedType.ASKRNET;

		setContentView(R.layout.activity_memberlist);
		loadingBar = (TextView)findViewById(R.id.member_loading);
		listview = (ListView) findViewById(R.id.member_list);
		// The footer is inflated once and reused; it is added as a non-selectable row, and
		// onPostExecute and the scroll listener remove and re-add this same view.
		footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.footer_loadmore, null, false);
		listview.addFooterView(footerView, null, false);

		emptyInfo = (TextView) this.findViewById(R.id.member_curcategroy_empty);

		initSearchPanel();

		memberListAdapter = new MemberListAdapter(this, R.layout.webhouse_item);
		listview.setAdapter(memberListAdapter);

		// Both footer controls start hidden; the first task run shows the progress bar.
		footerView.findViewById(R.id.buttonLoadMore)
				.setVisibility(View.GONE);
		footerView.findViewById(R.id.progressBar1)
				.setVisibility(View.GONE);

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Reaching the end only reveals the load-more button; the next slice is fetched
				// when loadMore runs, not here.
				if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
					loading = true;
					// Before the first query there is nothing to page, so the footer stays as it
					// is.
					if (curCategoryMembers != null) {
						footerView.findViewById(R.id.buttonLoadMore)
								.setVisibility(View.VISIBLE);
						footerView.findViewById(R.id.progressBar1)
								.setVisibility(View.GONE);
						listview.addFooterView(footerView, null, false);
					}
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView arg0, View arg1, int idx,
					long arg3) {
				// The footer is the only extra row and sits after the items, so idx is also the
				// index into curCategoryMembers.
				displayMemberDetail(idx);
			}
		});

		findViewById(R.id.member_add_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Request code 1 makes onActivityResult reload the tab whatever the result
						// code.
						Intent intent = new Intent(MemberListActivity.this,
								MemberEditActivity.class);
						intent.putExtra("selNeedType", selNeedType.getValue());
						MemberListActivity.this.startActivityForResult(intent,
								1);
					}
				});

		findViewById(R.id.member_search_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						displayQueryPanel(v);
					}
				});

		setSearchPriceUnit();
		findViewById(R.id.member_query_button).requestFocus();
	}

	/**
	 * Toggles the search panel and shows the action panel only while the search panel is hidden.
	 */
	public void displayQueryPanel(View v) {
		searchPanel.setVisibility((searchPanel.getVisibility() == View.GONE) ? View.VISIBLE
				: View.GONE);
		actionBar
				.setVisibility((searchPanel.getVisibility() == View.VISIBLE) ? View.GONE
						: View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			new LoadMemberNextPageTask(selNeedType, true).execute();
		} else if (requestCode == 2 && resultCode == 2) {
			Member editMember = (Member) data
					.getSerializableExtra("editMember");
			int idx = data.getIntExtra("idx", -1);
			if (idx > -1 && editMember != null) {
				curCategoryMembers.set(idx, editMember);
				// The count is read before clear() empties the adapter, so the rebuilt prefix
				// keeps its length with the edited member in place.
				int len = memberListAdapter.getCount();
				memberListAdapter.clear();
				for (int i = 0; i < len; i++) {
					memberListAdapter.add(curCategoryMembers.get(i));
				}
				memberListAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 2 && resultCode == 3) {
			int idx = data.getIntExtra("idx", -1);
			if (idx > -1) {
				// Deleting index 3 while 8 of 20 are shown gives c = 7: the list drops to 19 and
				// its first 7 entries are re-added, so the next page starts at index 7.
				int c = memberListAdapter.getCount() - 1;
				curCategoryMembers.remove(idx);
				memberListAdapter.clear();
				for (int i = 0; i < c; i++) {
					memberListAdapter.add(curCategoryMembers.get(i));
				}
				memberListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void displayMemberDetail(int idx) {
		Member member = curCategoryMembers.get(idx);
		Intent intent = new Intent(this, MemberDetailActivity.class);
		intent.putExtra("member", member);
		// Sent so the detail screen can return it and onActivityResult can find the entry.
		intent.putExtra("idx", idx);
		this.startActivityForResult(intent, 2);
	}

	protected boolean load(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// True when the last visible row is the adapter's last row and its bottom lies inside the
		// list, i.e. the end is fully on screen.
		boolean lastItem = firstVisibleItem + visibleItemCount == totalItemCount
				&& listview.getChildAt(visibleItemCount - 1) != null
				&& listview.getChildAt(visibleItemCount - 1).getBottom() <= listview
						.getHeight();
		// True before any query, or while fewer rows are shown than the result holds: 8 shown of
		// 20 gives true, 20 of 20 false.
		boolean moreRows = curCategoryMembers == null
				|| memberListAdapter.getCount() < curCategoryMembers.size() ? true
				: false;
		return moreRows && lastItem && !loading ? true : false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		// The tab text is parsed back to a NeedType; clearing the result forces doInBackground to
		// query again.
		selNeedType = NeedType.parse(tab.getText().toString());
		curCategoryMembers = null;
		setSearchPriceUnit();
		new LoadMemberNextPageTask(selNeedType, true).execute();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	/**
	 * Rent need types (ASKRNET, FORRENT) show the monthly unit, every other type the other unit;
	 * the null check covers a call made before the view is looked up.
	 */
	private void setSearchPriceUnit() {
		String priceUnit = "万";
		if (selNeedType == NeedType.ASKRNET || selNeedType == NeedType.FORRENT) {
			priceUnit = "元/月";
		}
		if (sPriceUnitView != null) {
			sPriceUnitView.setText(priceUnit);
		}
	}

	/**
	 * Reload with whatever the search fields hold now.
	 */
	public void doSearch(View view) {
		new LoadMemberNextPageTask(selNeedType, true).execute();
	}

	/**
	 * Resets every field and spinner to index 0 before searching, so makeQueryCondition adds no
	 * label and the filter bar is hidden.
	 */
	public void doListAll(View view) {
		sPropertyTypeSpinner.setSelection(0);
		sMinAreaView.setText("");
		sMaxAreaView.setText("");
		sMinPriceView.setText("");
		sMaxPriceView.setText("");
		sRoomNumView.setText("");
		sUserCallView.setText("");
		sMobileView.setText("");
		sStatSpinner.setSelection(0);
		sOrderTypeSpinner.setSelection(0);
		doSearch(view);
	}

	public void loadMore(View view) {
		loadNextPage();
	}

	public void loadNextPage() {
		// The button is swapped for the progress bar before the append run starts.
		footerView.findViewById(R.id.buttonLoadMore).setVisibility(View.GONE);
		footerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		new LoadMemberNextPageTask(selNeedType, false).execute();
	}

	/**
	 * One instance per load. With reload the page starts at index 0 and replaces the adapter's
	 * rows; otherwise it starts at the adapter's count and appends. needType records the tab at
	 * creation.
	 */
	protected class LoadMemberNextPageTask extends AsyncTask<String, Void, String> {

		private List<Member> newMembers = null;
		private NeedType needType = null;
		private boolean reload = false;
		private boolean isLastPage = false;
		/**
		 * Labels for the filter bar; only makeQueryCondition fills it, so a run that does not
		 * query leaves it empty and onPostExecute hides the bar.
		 */
		private List<String> allConditions = new LinkedList<String>();

		public LoadMemberNextPageTask(NeedType needType, boolean reload) {
			newMembers = new LinkedList<Member>();
			this.needType = needType;
			this.reload = reload;
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			footerView.findViewById(R.id.buttonLoadMore).setVisibility(
					View.GONE);
			footerView.findViewById(R.id.progressBar1).setVisibility(
					View.VISIBLE);

			super.onPreExecute();
		}

		/**
		 * Reads the search widgets into a condition for the current user and selNeedType,
		 * collecting a label per filter. Example on a FORSALE tab: min 50 and max 80 give the
		 * price label "50-80万", only max 80 gives "80万".
		 */
		private MemberQueryCondition makeQueryCondition() {
			AiHosApplication aiHosApp = (AiHosApplication) getApplication();

			MemberQueryCondition condition = new MemberQueryCondition();
			condition.setOwner(aiHosApp.getUserName());
			condition.setNeedType(selNeedType);
			// Grouping off and at most two fraction digits: 100.0 formats as "100" and 1234.567 as
			// "1234.57".
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setGroupingUsed(false);
			numberFormat.setMaximumFractionDigits(2);
			if (!sPropertyTypeSpinner.getSelectedItem()
					.equals(SEL_ALL_OPTION)) {
				PropertyType propertyType = PropertyType.parse(sPropertyTypeSpinner
						.getSelectedItem().toString());
				condition.setPropertyType(propertyType);
				allConditions.add(propertyType.getTitle());
			}

			List<String> priceConditions = new LinkedList<String>();
			if (sMinPriceView.getText() != null
					&& StringUtils.isNotEmpty(sMinPriceView.getText()
							.toString())) {
				// Non-numeric text makes Double.parseDouble throw NumberFormatException, which
				// doInBackground turns into a message.
				double minPrice = Double.parseDouble(sMinPriceView.getText()
						.toString());
				priceConditions.add(numberFormat.format(minPrice));
				condition.setMinPrice(minPrice);
			}
			if (sMaxPriceView.getText() != null
					&& StringUtils.isNotEmpty(sMaxPriceView.getText()
							.toString())) {
				double maxPrice = Double.parseDouble(sMaxPriceView.getText()
						.toString());
				priceConditions.add(numberFormat.format(maxPrice));
				condition.setMaxPrice(maxPrice);
			}
			// Only ASKBUY and FORSALE use the sale unit in the label; every other need type gets
			// the monthly one.
			boolean isSale = (selNeedType == NeedType.ASKBUY || selNeedType == NeedType.FORSALE) ? true
					: false;
			if (!priceConditions.isEmpty()) {
				allConditions.add(StringUtils.join(priceConditions, "-")
						+ (isSale ? "万" : "元/月"));
			}
			List<String> areaConditions = new LinkedList<String>();
			if (sMinAreaView.getText() != null
					&& StringUtils.isNotEmpty(sMinAreaView.getText()
							.toString())) {
				double minArea = Double.parseDouble(sMinAreaView.getText()
						.toString());
				condition.setMinArea(minArea);
				areaConditions.add(numberFormat.format(minArea));
			}
			if (sMaxAreaView.getText() != null
					&& StringUtils.isNotEmpty(sMaxAreaView.getText()
							.toString())) {
				double maxArea = Double.parseDouble(sMaxAreaView.getText()
						.toString());
				areaConditions.add(numberFormat.format(maxArea));
				condition.setMaxArea(maxArea);
			}
			if (!areaConditions.isEmpty()) {
				allConditions.add(StringUtils.join(areaConditions, "-") + "平米");
			}
			if (sRoomNumView.getText() != null
					&& StringUtils.isNotEmpty(sRoomNumView.getText().toString())) {
				// A non-integer such as "2.5" throws NumberFormatException and is handled like a
				// bad price.
				int roomNum = Integer.parseInt(sRoomNumView.getText()
						.toString());
				condition.setRoomNum(roomNum);
				allConditions.add(roomNum + "室");
			}
			if (sMobileView.getText() != null
					&& StringUtils.isNotEmpty(sMobileView.getText().toString())) {
				String mobile = sMobileView.getText().toString();
				condition.setMobile(mobile);
				allConditions.add("手机[" + mobile + "]");
			}
			if (sUserCallView.getText() != null
					&& StringUtils.isNotEmpty(sUserCallView.getText()
							.toString())) {
				String userCall = sUserCallView.getText().toString();
				condition.setUserCall(userCall);
				allConditions.add("称呼[" + userCall + "]");
			}
			if (!sStatSpinner.getSelectedItem().equals(SEL_ALL_OPTION)) {
				MemberStat memberStat = MemberStat.parse(sStatSpinner
						.getSelectedItem().toString());
				condition.setStat(memberStat.getValue());
				allConditions.add(memberStat.getTitle());
			}
			// Order type changes sorting only, so it adds no filter-bar label.
			if (!sOrderTypeSpinner.getSelectedItem().equals(SEL_ALL_OPTION)) {
				condition.setOrderType(MemberOrderType.parse(
						sOrderTypeSpinner.getSelectedItem().toString())
						.getValue());
			}

			return condition;
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Queries again when nothing is loaded, when the tab has changed since this task was
			// created, or on reload; a plain append reuses the stored result.
			if (curCategoryMembers == null
					|| this.needType != selNeedType
					|| reload) {
				MemberQueryCondition qCondition;
				try {
					qCondition = makeQueryCondition();
				} catch (NumberFormatException e) {
					// Non-numeric search text: the list stays as it was and onCancelled tells the
					// agent.
					cancel(false);
					return null;
				}
				curCategoryMembers = MemberDAO.queryByCondition(
						MemberListActivity.this, qCondition);
			}

			// Example: 20 results and 16 shown gives i = 16 and endIdx = 24, which passes the
			// size, so isLastPage is set and endIdx drops to 20, adding 4 rows.
			int i = (reload ? 0 : memberListAdapter.getCount());
			int endIdx = i + PAGE_SIZE;
			if (endIdx > curCategoryMembers.size()) {
				isLastPage = true;
				endIdx = curCategoryMembers.size();
			}

			// subList is only a view, so the rows are copied into newMembers here in the
			// background.
			newMembers.addAll(curCategoryMembers.subList(i, endIdx));

			return null;
		}

		@Override
		protected void onCancelled() {
			loading = false;
			footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			Toast.makeText(MemberListActivity.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			loading = false;

			// Uses the whole result, not the page, so the empty notice hides once any member
			// matches.
			emptyInfo.setVisibility(curCategoryMembers.isEmpty() ? View.VISIBLE : View.GONE);
			
			if (reload) {
				memberListAdapter.clear();
			}
			if (newMembers.size() > 0) {
				for (int i = 0; i < newMembers.size(); i++) {
					Member fetchedMember = newMembers.get(i);
					memberListAdapter.add(fetchedMember);
				}
				memberListAdapter.notifyDataSetChanged();
			} 
			// The footer is dropped after every run; only the scroll listener adds it back.
			listview.removeFooterView(footerView);
			footerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
			if (!isLastPage) {
				footerView.findViewById(R.id.buttonLoadMore).setVisibility(
						View.VISIBLE);
			}

			searchPanel.setVisibility(View.GONE);
			actionBar.setVisibility(View.VISIBLE);

			// The text is only replaced when there are labels; with none the bar is hidden
			// instead.
			if (allConditions.size() > 0) {
				searchConditionTxt.setText(StringUtils
						.join(allConditions, " "));
			}
			searchConditionPanel
					.setVisibility(allConditions.size() > 0 ? View.VISIBLE
							: View.GONE);
		}
	}

	/**
	 * Rows come from memberlist_item inflated in getView, not from the resource given to the
	 * constructor.
	 */
	private class MemberListAdapter extends ArrayAdapter<Member> {

		private Context mContext;

		public MemberListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mContext = context;
		}

		/**
		 * Reuses convertView when given; every text in the row is set on each call, so values from
		 * a recycled member are overwritten.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.memberlist_item, null);
			}

			Member member = this.getItem(position);
			if (member != null) {
				TextView idxView = (TextView) view
						.findViewById(R.id.member_item_idx);
				// One-based row number: position 0 shows "1".
				idxView.setText(String.valueOf(position + 1));
				TextView mHeadView = (TextView) view
						.findViewById(R.id.member_head);
				String headTxt = member.getUserCall() + " "
						+ member.getNeedType().getTitle() + " "
						+ member.getPropertyType().getTitle();
				mHeadView.setText(headTxt);

				TextView stateView = (TextView) view
						.findViewById(R.id.member_invalid);
				// Set to the empty string for valid members so a recycled row does not keep the
				// marker.
				stateView
						.setText(member.getStat() == MemberStat.INVALID
								.getValue() ? "无效" : "");

				TextView descView = (TextView) view
						.findViewById(R.id.member_desc);
				List<String> infoParts = new LinkedList<String>();
				// Town and plate are skipped when empty or equal to the literal placeholder.
				if (StringUtils.isNotEmpty(member.getTownName())
						&& !member.getTownName().equals("不限")) {
					infoParts.add(member.getTownName());
				}
				if (StringUtils.isNotEmpty(member.getPlateName())
						&& !member.getPlateName().equals("不限")) {
					infoParts.add(member.getPlateName());
				}
				if (StringUtils.isNotEmpty(member.getTypeUnit())) {
					infoParts.add(member.getTypeUnit());
				}
				String floorInfo = member.getFloorInfo();
				Fitment fitment = member.getFitment();
				if (fitment != null) {
					infoParts.add(fitment.getShortTitle());
				}
				// Floor info is left out for property types in the OFFICE group.
				if (StringUtils.isNotEmpty(floorInfo)
						&& member.getPropertyType().getGroup() != PropertyTypeGroup.OFFICE) {
					infoParts.add(floorInfo);
				}
				String areaInfo = member.getAreaInfo();
				if (StringUtils.isNotEmpty(areaInfo)) {
					infoParts.add(areaInfo);
				}
				String priceInfo = member.getPriceInfo();
				if (StringUtils.isNotEmpty(priceInfo)) {
					infoParts.add(priceInfo);
				}
				descView.setText(StringUtils.join(infoParts, " "));
				// The description line is hidden when no part is present.
				descView.setVisibility(infoParts.size() > 0 ? View.VISIBLE
						: View.GONE);

				// The list is reused for the second line: importance title first, then last-visit
				// text, then the next-contact date or the fixed no-plan text. The last visit is
				// parsed with date and time, the schedule with date only.
				infoParts.clear();
				TextView timeStatView = (TextView) view
						.findViewById(R.id.member_recent_info);
				infoParts.add(member.getImportantLevel().getTitle());
				String lastVisitTime = member.getLastVisitTime();
				if (StringUtils.isNotEmpty(lastVisitTime)) {
					infoParts
							.add(DatetimeUtils.formatTimeForDayUnit(
									DatetimeUtils.getTime(lastVisitTime,
											DatetimeUtils.YYYYMMDDHHMMSS))
									+ "联系过");
				}
				String nextScTime = member.getScDoTime();
				if (StringUtils.isNotEmpty(nextScTime)) {
					infoParts.add(DatetimeUtils.formatTimeForDayUnit(DatetimeUtils
							.getTime(nextScTime, DatetimeUtils.YYYYMMDD))
							+ "再联系");
				} else {
					infoParts.add("无跟进计划");
				}
				timeStatView.setText(StringUtils.join(infoParts, " "));
			}

			return view;
		}
	}
}
