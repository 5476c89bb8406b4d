/*
 * Lets the user create or edit a customer record (Member) through a single form, then saves it and
 * returns it to the calling activity. onCreate reads the intent extras and calls bindWidgets,
 * initWidgets and bindValues in that order, because bindValues selects spinner entries by matching
 * text against the adapters that initWidgets builds. Defaults come from the edited member first,
 * then from a Webhouse listing extra, then from the phone and name extras. The town spinner's
 * listener rebuilds the plate list each time a town is chosen. doSave validates the form, copies
 * every widget back into editMember, saves it through MemberDAO and finishes with RESULT_OK.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.enums.Fitment;
import com.syrolor.ihosapp.enums.ImportantLevel;
import com.syrolor.ihosapp.enums.MemberStat;
import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.enums.SincerityLevel;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.model.FitMentMapper;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.model.Webhouse;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.PhoneNumberUtil;
import com.syrolor.ihosapp.util.StringUtils;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MemberEditActivity extends SherlockActivity {

	/**
	 * Placeholder entry put first in the town and plate lists; the fitment list starts with the
	 * same literal, which doSave turns into a null fitment.
	 */
	public static final String ALL_OPTION = "不限";

	private TextView mobileText, userCallText, emailText, roomNumText,
			hallNumText, curFloorText, totalFloorText, minPriceText,
			maxPriceText, maxAreaText, minAreaText, remarkText;

	private Spinner needTypeSpinner, propertyTypeSpinner, townSpinner,
			plateSpinner, sincerityLevelSpinner, fitmentSpinner,
			importantLevelSpinner;
	private RadioButton manRadio, womenRadio, statNoBtn, statYesBtn;
	private RadioGroup sexGroup;
	/**
	 * Null means a new record is being added; doSave then creates the Member, so after a save this
	 * field is never null.
	 */
	private Member editMember = null;

	/**
	 * Phone and name passed in by the caller; bindValues uses them only when neither an edited
	 * member nor a webHouse supplies values.
	 */
	private String inputDefaultMobile = null;
	private String inputDefaultCall = null;

	private String townCode = null;
	private String plateCode = null;
	// 在加载后选中plate的标志位
	private boolean initVal = false;

	private ProgressDialog progressDialog = null;

	/**
	 * Returns true without adding any items, so the action bar menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Order matters here: views must be found before adapters are attached, and adapters must
	 * exist before bindValues searches them for the default entries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_edit);
		this.editMember = (Member) getIntent().getSerializableExtra("editMember");
		this.inputDefaultMobile = getIntent().getStringExtra("defaultPhone");
		this.inputDefaultCall = getIntent().getStringExtra("defaultCall");
		bindWidgets();
		initWidgets();
		bindValues();
	}
	
	/**
	 * Looks up every form view once and wires the two picker buttons; their results come back
	 * through onActivityResult, keyed by request codes 1 and 3.
	 */
	private void bindWidgets() {
		this.mobileText = (TextView) this.findViewById(R.id.member_mobile);
		this.userCallText = (TextView) this.findViewById(R.id.member_call);
		this.sexGroup = (RadioGroup) this.findViewById(R.id.member_sex_group);
		this.manRadio = (RadioButton) this.findViewById(R.id.sex_man);
		this.womenRadio = (RadioButton) this.findViewById(R.id.sex_women);
		this.emailText = (TextView) this.findViewById(R.id.member_email);
		this.needTypeSpinner = (Spinner) this.findViewById(R.id.member_needType);
		this.propertyTypeSpinner = (Spinner) this.findViewById(R.id.member_propertyType);
		this.townSpinner = (Spinner) this.findViewById(R.id.member_town);
		this.plateSpinner = (Spinner) this.findViewById(R.id.member_plate);
		this.fitmentSpinner = (Spinner) this.findViewById(R.id.member_fitment);
		this.roomNumText = (TextView) this
				.findViewById(R.id.member_room_num);
		this.hallNumText = (TextView) this.findViewById(R.id.member_hall_num);
		this.curFloorText = (TextView) this.findViewById(R.id.member_curfloor);
		this.totalFloorText = (TextView) this
				.findViewById(R.id.member_totalfloor);
		this.minPriceText = (TextView) this
				.findViewById(R.id.member_minprice);
		this.maxPriceText = (TextView) this
				.findViewById(R.id.member_maxprice);
		this.maxAreaText = (TextView) this.findViewById(R.id.member_maxarea);
		this.minAreaText = (TextView) this.findViewById(R.id.member_minarea);
		this.sincerityLevelSpinner = (Spinner) this.findViewById(R.id.member_sinceritylevel);
		this.statYesBtn = (RadioButton) this.findViewById(R.id.stat_yes);
		this.statNoBtn = (RadioButton) this.findViewById(R.id.stat_no);
		this.remarkText = (TextView) this.findViewById(R.id.member_remark);
	
		// Opens a picker for a single phone row; request code 1 sends the result to the content
		// URI branch of onActivityResult.
		this.findViewById(R.id.sel_contact_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("vnd.android.cursor.item/phone_v2");
				startActivityForResult(intent, 1);
			}
			
		});
		
		// Request code 3 marks the result of RecentContactActivity, which onActivityResult reads
		// as a ContactItem extra.
		this.findViewById(R.id.sel_calllog_btn).setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				Intent showCallLog = new Intent(MemberEditActivity.this,RecentContactActivity.class);
		        startActivityForResult(showCallLog, 3);
			}
		});
		
		this.importantLevelSpinner = (Spinner) this.findViewById(R.id.member_importantlevel);
	}
	
	/**
	 * Lists call log entries, newest first, in a dialog backed directly by a cursor; picking an
	 * entry only logs its number and does not fill the form.
	 */
	public void getCallLog() {

	    final String[] callLogFields = { CallLog.Calls._ID,
	                            CallLog.Calls.NUMBER,
	                        CallLog.Calls.CACHED_NAME
	                        };

	    String viaOrder = CallLog.Calls.DATE + " DESC";
	    // Keeps only rows whose NUMBER compares greater than zero.
	    String WHERE = CallLog.Calls.NUMBER + " >0";
	    final Cursor callLog_cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
	                                callLogFields,
	                                WHERE,
	                                null,
	                                viaOrder);

	    AlertDialog.Builder myversionOfCallLog = new AlertDialog.Builder(this) ;

	    // The clicked position matches the cursor row because the dialog list is built from this
	    // same cursor.
	    DialogInterface.OnClickListener listener =
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogInterface, int item) {
	            callLog_cursor.moveToPosition(item);
	            Log.v("number",
	            callLog_cursor.getString(
	                            callLog_cursor.getColumnIndex(CallLog.Calls.NUMBER)));
	            callLog_cursor.close();
	            }
	        };

	    // Each dialog row shows the NUMBER column of the cursor row at that position.
	    myversionOfCallLog.setCursor(callLog_cursor, listener,CallLog.Calls.NUMBER );

	    myversionOfCallLog.setTitle("Choose from Call Log");
	    AlertDialog callLogDialog = myversionOfCallLog.create();
	    // Closes the cursor when the dialog goes away without a pick as well.
	    callLogDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	        public void onDismiss(DialogInterface dialogInterface) {
	            callLog_cursor.close();
	        }
	    });
	    callLogDialog.show();

	}
	
	
	
	/**
	 * Fills the name and phone fields from one of two sources: RecentContactActivity under request
	 * code 3, or the system contact picker under any other code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		if(requestCode == 3) {
			// Only result code 2 carries a ContactItem; any other result leaves the fields
			// unchanged.
			if(resultCode == 2) {
				ContactItem contactItem = (ContactItem)data.getSerializableExtra("contactItem");
				if(contactItem!=null) {
					this.userCallText.setText(contactItem.getName());
					this.mobileText.setText(contactItem.getPhone());
				}
			}
		} else {
			// A cancelled picker can return no intent or no URI; both cases leave the form as it
			// is.
			if(data == null) {
				return ;
			}
			Uri uri = data.getData();
			if(uri == null) {
				return ;
			}
			Cursor c = null;
			try {
				c = getContentResolver().query(uri, null, null, null, null);
				String name = null,phone = null;
				// Reads only the first row: display_name is the contact's name and data1, for a
				// phone row, holds the number.
				if (c != null && c.moveToFirst()) {
					name = c.getString(c.getColumnIndex("display_name"));
					phone = c.getString(c.getColumnIndex("data1"));
					this.userCallText.setText(name);
					this.mobileText.setText(phone);
				}
			} finally {
				if(c!=null) {
					c.close();
				}
			}
			
		}
	}
	
	/**
	 * Builds each spinner's adapter from enum titles or AppConstats tables. bindValues and doSave
	 * later match these same strings, so the lists must use the titles that the parse methods
	 * accept.
	 */
	private void initWidgets() {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle("提示");
		this.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setIndeterminate(false);

		// Male is the default sex; bindValues may switch it to the women radio.
		this.manRadio.setChecked(true);
		
		List<String> needTypeOptions = new LinkedList<String>();
		for (NeedType needType : NeedType.values()) {
			needTypeOptions.add(needType.getTitle());
		}

		ArrayAdapter<String> needTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, needTypeOptions);
		needTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.needTypeSpinner.setAdapter(needTypeAdapter);

		// Switches the price unit label whenever the need type changes; this also runs for the
		// initial selection.
		this.needTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String selectedItem = MemberEditActivity.this.needTypeSpinner
								.getSelectedItem().toString();
						String priceUnit = "元/月";
						// FORSALE and ASKBUY show the second unit label; every other need type
						// keeps the first.
						if (selectedItem == NeedType.FORSALE.getTitle() || selectedItem == NeedType.ASKBUY.getTitle()) {
							priceUnit = "万";
						}
						((TextView) MemberEditActivity.this.findViewById(R.id.member_priceUnit)).setText(priceUnit);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		List<String> propertyTypeOptions = new LinkedList<String>();
		for (PropertyType propertyType : PropertyType.values()) {
			propertyTypeOptions.add(propertyType.getTitle());
		}

		ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, propertyTypeOptions);
		propertyTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.propertyTypeSpinner.setAdapter(propertyTypeAdapter);

		// Town spinner position i (for i at least 1) maps to AppConstats.towns[i-1]; column 1
		// holds the shown name and column 0 the code.
		List<String> towns = new LinkedList<String>();
		towns.add(ALL_OPTION);
		for (int i = 0; i < AppConstats.towns.length; i++) {
			towns.add(AppConstats.towns[i][1]);
		}

		ArrayAdapter<String> townAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, towns);
		townAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.townSpinner.setAdapter(townAdapter);

		// Starts empty; the town listener fills it once a town selection is delivered.
		ArrayAdapter<String> plateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new LinkedList<String>());
		plateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.plateSpinner.setAdapter(plateAdapter);

		// Rebuilds the plate list for the chosen town. A plate belongs to a town when the plate's
		// code in column 0 starts with the town's code.
		this.townSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String selectedItem = MemberEditActivity.this.townSpinner
								.getSelectedItem().toString();
						String townCode = null;
						// Maps the shown town name back to its code. When ALL_OPTION is chosen
						// nothing matches, townCode stays null, and the plate list holds only
						// ALL_OPTION.
						for (int k = 0; k < AppConstats.towns.length; k++) {
							String[] town = AppConstats.towns[k];
							if (town[1].equals(selectedItem)) {
								townCode = town[0];
							}
						}
						ArrayAdapter adapter = (ArrayAdapter) MemberEditActivity.this.plateSpinner
								.getAdapter();
						// Clearing first means plates from a previous town never remain in the
						// list.
						adapter.clear();
						adapter.add(ALL_OPTION);
						for (int i = 0; i < AppConstats.plates.length; i++) {
							if (townCode == null) {
								continue;
							}
							if (AppConstats.plates[i][0].startsWith(townCode)) {
								adapter.add(AppConstats.plates[i][1]);
							}
						}
						adapter.notifyDataSetChanged();
						// The edited member's plate is selected only on the first refill that
						// finds it, and initVal then blocks it. Later manual town changes
						// therefore leave the plate at position 0 instead of forcing the saved
						// plate back.
						if (!MemberEditActivity.this.initVal && MemberEditActivity.this.editMember != null) {
							for (int j = 0; j < adapter.getCount(); j++) {
								if (MemberEditActivity.this.editMember.getPlateName() != null
										&& MemberEditActivity.this.editMember
												.getPlateName().equals(
														adapter.getItem(j))) {
									MemberEditActivity.this.plateSpinner.setSelection(j);
									MemberEditActivity.this.initVal = true;
									break;
								}

							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		List<String> sincerities = new LinkedList<String>();
		for (SincerityLevel sinceritylevel : SincerityLevel.values()) {
			sincerities.add(sinceritylevel.getTitle());
		}
		
		ArrayAdapter<String> sinceritiesAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, sincerities);
		sinceritiesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.sincerityLevelSpinner.setAdapter(sinceritiesAdapter);

		
		// Position 0 is the placeholder; positions from 1 on hold Fitment short titles in enum
		// order.
		List<String> fitments = new LinkedList<String>();
		fitments.add("不限");
		for (Fitment fitment : Fitment
				.values()) {
			fitments.add(fitment.getShortTitle());
		}
		ArrayAdapter<String> fitmentAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fitments);
		fitmentAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.fitmentSpinner.setAdapter(fitmentAdapter);
		
		List<String> importants = new LinkedList<String>();
			for (ImportantLevel importantLevel : ImportantLevel.values()) {
				importants.add(importantLevel.getTitle());
			}
			ArrayAdapter<String> importantsAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, importants);
			importantsAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.importantLevelSpinner.setAdapter(importantsAdapter);
	}

	/**
	 * Chooses a default for every field, then pushes the defaults into the widgets, selecting
	 * spinner entries by exact text match. If a text has no match, the spinner keeps its first
	 * entry.
	 */
	private void bindValues() {
		Webhouse webHouse = (Webhouse) this.getIntent().getSerializableExtra("webHouse");
		// Need type precedence: the edited member, then webHouse.getWhType(), then the selNeedType
		// extra, which falls back to ASKBUY's value.
		int selNeedTypeVal = 0;
		if (this.editMember != null) {
			selNeedTypeVal = this.editMember.getNeedType().getValue();
		} else if (webHouse != null) {
			selNeedTypeVal = webHouse.getWhType();
		} else {
			selNeedTypeVal = this.getIntent().getIntExtra("selNeedType", NeedType.ASKBUY.getValue());
		}
		NeedType selNeedType = NeedType.valueOf(selNeedTypeVal);
		ArrayAdapter adapter = (ArrayAdapter) needTypeSpinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).toString()
					.equals(selNeedType.getTitle())) {
				needTypeSpinner.setSelection(i);
				break;
			}
		}
		// Disabled so the need type chosen above can't change while editing.
		needTypeSpinner.setEnabled(false);

		// At most two fraction digits, no grouping and a '.' decimal point, so the text reads back
		// through Double.parseDouble in doSave. For example, 1234.5678 shows as "1234.57", not
		// "1,234.57".
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		formatter.setMaximumFractionDigits(2);
		formatter.setGroupingUsed(false);

		// Empty strings leave text fields blank and skip the spinner lookups below, because those
		// lookups are guarded by isNotEmpty.
		String defaultMobile = "";
		String defaultUserCall = "";
		int defaultSex = 1;
		String defaultEmail = "";
		String defaultNeedType = "";
		String defaultPropertyType = "";
		String defaultTownName = "";
		String defaultPlateName = "";
		String defaultRoom = "";
		String defaultHall = "";
		String defaultCurFloor = "";
		String defaultTotalFloor = "";
		String defaultMinPrice = "";
		String defaultMaxPrice = "";
		String defaultMinArea = "";
		String defaultMaxArea = "";
		String defaultFitment = "";
		String defaultSincerityLevel = SincerityLevel.LEVEL1.getTitle();
		String defaultImportantLevel = ImportantLevel.GENERAL.getTitle();
		int defaultStat = MemberStat.EFFECTIVE.getValue();
		String defaultRemark = "";

		// Caller defaults are applied first, so an edited member or a webHouse below overrides
		// them.
		if (inputDefaultMobile != null) {
			defaultMobile = inputDefaultMobile;
		}
		if (inputDefaultCall != null) {
			defaultUserCall = inputDefaultCall;
		}
		// Numeric values of zero or less stay blank. doSave turns a blank field back into 0, so an
		// untouched field keeps its stored value across a save.
		if (this.editMember != null) {
			getSupportActionBar().setTitle("修改客源");
			defaultMobile = editMember.getMobile();
			defaultUserCall = editMember.getUserCall();
			defaultSex = editMember.getSex();
			if (StringUtils.isNotEmpty(editMember.getEmail())) {
				defaultEmail = editMember.getEmail();
			}
			defaultNeedType = editMember.getNeedType().getTitle();
			defaultPropertyType = editMember.getPropertyType().getTitle();
			defaultTownName = editMember.getTownName();
			defaultPlateName = editMember.getPlateName();
			if (editMember.getRoomNum() > 0) {
				defaultRoom = String.valueOf(editMember.getRoomNum());
			}
			if (editMember.getHallNum() > 0) {
				defaultHall = String.valueOf(editMember.getHallNum());
			}
			if (editMember.getMinPrice() > 0) {
				defaultMinPrice = formatter
						.format(editMember.getMinPrice());
			}
			if (editMember.getMaxPrice() > 0) {
				defaultMaxPrice = formatter
						.format(editMember.getMaxPrice());
			}
			if (editMember.getMinArea() > 0) {
				defaultMinArea = formatter.format(editMember.getMinArea());
			}
			if (editMember.getMaxArea() > 0) {
				defaultMaxArea = formatter.format(editMember.getMaxArea());
			}
			if (editMember.getFitment() != null) {
				defaultFitment = editMember.getFitment().getShortTitle();
			}
			if (editMember.getRemark() != null) {
				defaultRemark = editMember.getRemark();
			}
			if (editMember.getCurFloor() > 0) {
				defaultCurFloor = String.valueOf(editMember.getCurFloor());
			} else {
				defaultCurFloor = "";
			}
			if (editMember.getTotalFloor() > 0) {
				defaultTotalFloor = String.valueOf(editMember.getTotalFloor());
			} else {
				defaultTotalFloor = "";
			}
			defaultStat = editMember.getStat();
			defaultSincerityLevel = editMember.getSincerityLevel().getTitle();
			defaultImportantLevel = editMember.getImportantLevel().getTitle();
		} else if (webHouse != null) {
			defaultMobile = webHouse.getPhone();
			defaultUserCall = webHouse.getOwner();
			// An owner name that contains either of the two marker characters sets sex 2, which
			// checks the women radio.
			if (defaultUserCall != null && (defaultUserCall.contains("女")||defaultUserCall.contains("姨"))) {
				defaultSex = 2;
			}
			defaultTownName = webHouse.getTown();
			defaultPlateName = webHouse.getPlate();
			String[] areas = null;
			if (webHouse.getArea() != null) {
				// For example, if the area text yields two numbers, the first goes to min area and
				// the second to max area; a single number fills only min area.
				areas = StringUtils.extractNumber(webHouse.getArea());
				if (areas.length >= 2) {
					defaultMaxArea = areas[1];
				}
				if (areas.length >= 1) {
					defaultMinArea = areas[0];
				}
			}
			if (webHouse.getPrice() != null) {
				String[] prices = StringUtils.extractNumber(webHouse
						.getPrice());
				if (prices.length >= 2) {
					defaultMaxPrice = prices[1];
				}
				if (prices.length >= 1) {
					defaultMinPrice = prices[0];
				}
			}
			if (webHouse.getFloor() != null) {
				String[] floors = StringUtils.extractNumber(webHouse
						.getFloor());
				if (floors.length >= 2) {
					defaultTotalFloor = floors[1];
				}
				if (floors.length >= 1) {
					defaultCurFloor = floors[0];
				}
			}
			if (webHouse.getTypeunit() != null) {
				// Reads the number in front of the room marker and then the one in front of the
				// hall marker, truncating each to an int; a result of zero or less leaves the
				// field blank.
				double extractBeforeNumber = StringUtils
						.extractBeforeNumber(webHouse.getTypeunit(), "室");
				if (extractBeforeNumber > 0) {
					defaultRoom = String.valueOf((int) extractBeforeNumber);
				}
				extractBeforeNumber = StringUtils.extractBeforeNumber(
						webHouse.getTypeunit(), "厅");
				if (extractBeforeNumber > 0) {
					defaultHall = String.valueOf((int) extractBeforeNumber);
				}
			}
			// The remark is the community, then "/" and the title. With no community it becomes
			// "/" plus the title, and with neither it stays empty.
			if (StringUtils.isNotEmpty(webHouse.getCommunity())) {
				defaultRemark = webHouse.getCommunity();
			}

			if (StringUtils.isNotEmpty(webHouse.getTitle())) {
				defaultRemark += "/" + webHouse.getTitle();
			}
			if (StringUtils.isNotEmpty(webHouse.getFitment())) {
				Fitment fitment = FitMentMapper.parse(webHouse.getFitment());
				defaultFitment = fitment.getShortTitle();
			}
			
			// Group codes "1" to "4" map to four property types. Any other value leaves the
			// default empty, so the property spinner stays on its first entry.
			final String groupVal = webHouse.getPropertyTypeGroup();
			if (StringUtils.isNotEmpty(groupVal)) {
				if (groupVal.equals("1")) {
					defaultPropertyType = PropertyType.PTZZ.getTitle();
				} else if (groupVal.equals("2")) {
					defaultPropertyType = PropertyType.BIESHU.getTitle();
				} else if (groupVal.equals("3")) {
					defaultPropertyType = PropertyType.SHANGPU.getTitle();
				} else if (groupVal.equals("4")) {
					defaultPropertyType = PropertyType.XZL.getTitle();
				} 
			}
			
			// Feeds the same listing type into the text-match selection below; the spinner was
			// already set to it by value above.
			defaultNeedType = NeedType.valueOf(webHouse.getWhType())
					.getTitle();
		}

		this.mobileText.setText(defaultMobile);
		this.userCallText.setText(defaultUserCall);
		if (defaultSex == 1) {
			this.manRadio.setChecked(true);
		} else {
			this.womenRadio.setChecked(true);
		}

		this.emailText.setText(defaultEmail);
		// Repeats the need type selection by title for the edited or listing case; it lands on the
		// same entry chosen above.
		if (StringUtils.isNotEmpty(defaultNeedType)) {
			adapter = (ArrayAdapter) this.needTypeSpinner.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).toString().equals(defaultNeedType)) {
					needTypeSpinner.setSelection(i);
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(defaultPropertyType)) {
			adapter = (ArrayAdapter) propertyTypeSpinner
					.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).toString().equals(defaultPropertyType)) {
					propertyTypeSpinner.setSelection(i);
					break;
				}
			}
		}

		if (StringUtils.isNotEmpty(defaultTownName)) {
			adapter = (ArrayAdapter) this.townSpinner.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).toString().equals(defaultTownName)) {
					townSpinner.setSelection(i);
					break;
				}
			}
		}

		// Selects the plate only if the plate list already holds it. The town listener separately
		// reselects the edited member's plate after it refills the list.
		if (StringUtils.isNotEmpty(defaultPlateName)) {
			adapter = (ArrayAdapter) plateSpinner.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).toString().equals(defaultPlateName)) {
					plateSpinner.setSelection(i);
					break;
				}
			}
		}

		this.roomNumText.setText(defaultRoom);
		this.hallNumText.setText(defaultHall);
		this.totalFloorText.setText(defaultTotalFloor);
		this.curFloorText.setText(defaultCurFloor);
		this.minPriceText.setText(defaultMinPrice);
		this.maxPriceText.setText(defaultMaxPrice);
		this.minAreaText.setText(defaultMinArea);
		this.maxAreaText.setText(defaultMaxArea);

		if (StringUtils.isNotEmpty(defaultFitment)) {
			adapter = (ArrayAdapter) this.fitmentSpinner
					.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).toString().equals(defaultFitment)) {
					fitmentSpinner.setSelection(i);
					break;
				}
			}
		}
		
		// These two spinners are always set, because their defaults start as LEVEL1 and GENERAL
		// titles rather than empty strings.
		adapter = (ArrayAdapter) this.sincerityLevelSpinner
				.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).toString().equals(defaultSincerityLevel)) {
				sincerityLevelSpinner.setSelection(i);
				break;
			}
		}
		
		adapter = (ArrayAdapter) this.importantLevelSpinner
				.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).toString().equals(defaultImportantLevel)) {
				importantLevelSpinner.setSelection(i);
				break;
			}
		}
		
		// Any stat value other than EFFECTIVE checks the no button.
		if (defaultStat == MemberStat.EFFECTIVE.getValue()) {
			statYesBtn.setChecked(true);
		} else {
			statNoBtn.setChecked(true);
		}

		this.remarkText.setText(defaultRemark);
	}

	/**
	 * Validation steps return early with an inline error and save nothing. Once past them, the
	 * method writes every field into editMember, saves it, and returns act plus the member to the
	 * caller.
	 */
	public void doSave(View v) {
		// Clears errors from an earlier attempt so that only the current problem is flagged.
		this.mobileText.setError(null);
		this.userCallText.setError(null);
		final String mobile = PhoneNumberUtil.trimNum(this.mobileText.getText().toString()
				.trim());
		// The phone is trimmed and passed through PhoneNumberUtil.trimNum before the empty check,
		// so input that trimNum reduces to nothing is rejected too.
		if (StringUtils.isEmpty(mobile)) {
			this.mobileText.requestFocus();
			this.mobileText.setError("电话不能为空");
			return;
		}

		final String userCall = this.userCallText.getText().toString().trim();
		if (StringUtils.isEmpty(userCall)) {
			this.userCallText.requestFocus();
			this.userCallText.setError("称呼不能为空");
			return;
		}
		// A phone that already belongs to a saved member blocks only new records; edits skip this
		// check.
		Member savedMember = MemberDAO.queryMemberByPhone(this, mobile);
		if (savedMember != null && this.editMember == null) {
			new AlertDialog.Builder(this)
					.setTitle("错误")
					.setMessage("该手机号的客源已经被保存过了，不能重复添加")
					.setNegativeButton("确定",
							null).create().show();
			return;
		}
		// act tells the caller what happened: "1" for a newly added member, "2" for an edit.
		int act = 2;
		if (this.editMember == null) {
			act = 1;
			this.editMember = new Member();
			this.editMember.setAddTime(DatetimeUtils
					.getCurrentDate());
			this.editMember.setLastVisitTime(DatetimeUtils
					.getCurrentTime());
			this.editMember.setScDoTime("");
			this.editMember.setScPlanTime("");
			editMember.setScThing("");
			
		} else {
			// Runs before setMobile below, while getMobile still returns the old number, so
			// follow-up records are moved from the old phone to the new one.
			if (! this.editMember.getMobile().equals(mobile.trim())) {
				// 更新跟进记录
				PerFollowDAO.updateCusPhone(this, this.editMember.getMobile(), mobile);
			}
		}
		
		this.editMember.setMobile(mobile.trim());
		this.editMember.setUserCall(userCall);
		this.editMember.setSex(this.manRadio.isChecked() ? 1 : 2);

		this.editMember.setEmail(this.emailText.getText()
				.toString().trim());
		this.editMember.setNeedType(NeedType.parse(this.needTypeSpinner
				.getSelectedItem().toString()));
		
		// The placeholder entry means no fitment, so the member stores null instead of a parsed
		// value.
		Fitment fitment = null;
		if(fitmentSpinner.getSelectedItem().toString().equals("不限")) {
			fitment = null;
		} else {
			fitment = Fitment.parse(this.fitmentSpinner
					.getSelectedItem().toString());
		}
		
		this.editMember.setFitment(fitment);
		
		this.editMember.setPropertyType(PropertyType.parse(this.propertyTypeSpinner
				.getSelectedItem().toString()));

		this.editMember.setTownName(
				this.townSpinner.getSelectedItem().toString());
		this.editMember.setPlateName(this.plateSpinner
				.getSelectedItem().toString());

		// Blank numeric fields become 0, which bindValues shows as blank again; a non-blank value
		// is parsed directly from the text.
		int roomNum = 0;

		if (StringUtils.isNotEmpty(this.roomNumText
				.getText().toString())) {
			roomNum = Integer.parseInt(this.roomNumText.getText()
					.toString());
		}
		this.editMember.setRoomNum(roomNum);
		int hallNum = 0;
		if (StringUtils.isNotEmpty(this.hallNumText.getText()
				.toString())) {
			hallNum = Integer.parseInt(this.hallNumText.getText()
					.toString());
		}
		this.editMember.setHallNum(hallNum);
		
		int curFloor = 0;
		if (StringUtils.isNotEmpty(this.curFloorText.getText()
				.toString())) {
			curFloor = Integer.parseInt(this.curFloorText.getText()
					.toString());
		}
		this.editMember.setCurFloor(curFloor);
		int totalFloor = 0;
		if (StringUtils.isNotEmpty(this.totalFloorText.getText()
				.toString())) {
			totalFloor = Integer.parseInt(this.totalFloorText
					.getText().toString());
		}
		this.editMember.setTotalFloor(totalFloor);

		// Prices and areas are parsed as doubles; bindValues writes them with a US-locale
		// formatter, which keeps that text readable by Double.parseDouble.
		double minPrice = 0.0;
		if (StringUtils.isNotEmpty(this.minPriceText.getText()
				.toString())) {
			minPrice = Double.parseDouble(this.minPriceText.getText().toString());
		}
		this.editMember.setMinPrice(minPrice);
		double maxPrice = 0.0;
		if (StringUtils.isNotEmpty(this.maxPriceText.getText()
				.toString())) {
			maxPrice = Double.parseDouble(this.maxPriceText.getText().toString());
		}
		this.editMember.setMaxPrice(maxPrice);
		double minArea = 0.0;
		if (StringUtils.isNotEmpty(this.minAreaText.getText()
				.toString())) {
			minArea = Double.parseDouble(this.minAreaText.getText().toString());
		}
		this.editMember.setMinArea(minArea);
		
		double maxArea = 0.0;
		if (StringUtils.isNotEmpty(this.maxAreaText.getText()
				.toString())) {
			maxArea = Double.parseDouble(this.maxAreaText.getText().toString());
		}
		this.editMember.setMaxArea(maxArea);

		this.editMember.setSincerityLevel(SincerityLevel.parse((this.sincerityLevelSpinner.getSelectedItem().toString())));
		this.editMember.setRemark(this.remarkText.getText()
				.toString());

		if (this.statYesBtn.isChecked()) {
			this.editMember.setStat(MemberStat.EFFECTIVE
					.getValue());
		} else {
			this.editMember.setStat(MemberStat.INVALID.getValue());
		}
		
		this.editMember.setImportantLevel(ImportantLevel.parse(this.importantLevelSpinner.getSelectedItem().toString()));
		// Everything above fills editMember first, so the DAO receives the complete record in a
		// single call.
		MemberDAO.saveMember(this, this.editMember);

		// The member goes back in the result so the caller can update its view without querying
		// again.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("act", String.valueOf(act));
		resultIntent.putExtra("editMember", this.editMember);
		this.setResult(RESULT_OK, resultIntent);
		finish();

	}

	public void doCancle(View v) {
		finish();
	}
}
