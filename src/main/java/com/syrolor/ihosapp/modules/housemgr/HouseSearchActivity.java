/*
 * Shows a house search form and returns the entered criteria to the caller. onCreate reads the
 * house type from the launching intent, builds the form in initSearchPanel, and then
 * bindInitValues fills it from the criteria extras of that same intent. doSearchHouse parses the
 * form again, puts each criterion that was entered into a result intent under the same extra keys,
 * sets RESULT_OK and closes with a slide animation. doListAllHouse empties the form first, so its
 * result carries no criteria.
 */
package com.syrolor.ihosapp.modules.housemgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.syrolor.ihosapp.R;
import com.syrolor.ihosapp.enums.HouseType;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.util.StringUtils;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class HouseSearchActivity extends SherlockActivity {
	// spinner selector item;
	private static final String	SEL_ALL_OPTION	= "全部";

	private Spinner		sPropertyTypeSpinner	= null;
	private EditText	sMinPriceView			= null;
	private EditText	sMaxPriceView			= null;
	private EditText	sMinAreaView			= null;
	private EditText	sMaxAreaView			= null;
	private EditText	sRoomNumView			= null;
	private View		searchPanel				= null;
	/**
	 * Replaced in onCreate from the "houseType" extra; initSearchPanel uses it to pick the price
	 * unit label.
	 */
	private HouseType	houseType				= HouseType.SALE;

	// 定义查询参数：
	private PropertyType fPropertyType	= null;

	// 价格
	private Double		minPrice	= null;
	private Double		maxPrice	= null;

	// 面积
	private Double		minArea	= null;
	private Double		maxArea	= null;

	// 房间数
	private Integer		roomNum;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the action bar gets an empty menu.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// house type
		houseType = HouseType.valueOf(intent.getExtras().getInt("houseType"));
		setContentView(R.layout.activity_house_search);

		this.searchPanel = this.findViewById(R.id.housemgr_search_panel);
		// initSearchPanel must run before bindInitValues, because bindInitValues writes into the
		// views and the spinner adapter it creates.
		initSearchPanel();
		this.bindInitValues();
	}

	private void bindInitValues() {
		Intent data = getIntent();
		// -1 marks a missing extra, so a value of exactly -1 is also treated as not set. Example:
		// searchMinPrice 2000 gives minPrice 2000.0, shown as "2000".
		int intValue = data.getIntExtra("searchPropertyType", -1);
		if (intValue != -1) {
			this.fPropertyType = PropertyType.valueOf(intValue);
		}

		double value = data.getDoubleExtra("searchMinPrice", -1);
		if (value != -1) {
			this.minPrice = value;
		}

		value = data.getDoubleExtra("searchMaxPrice", -1);
		if (value != -1) {
			this.maxPrice = value;
		}

		value = data.getDoubleExtra("searchMinArea", -1);
		if (value != -1) {
			this.minArea = value;
		}

		value = data.getDoubleExtra("searchMaxArea", -1);
		if (value != -1) {
			this.maxArea = value;
		}

		intValue = data.getIntExtra("searchRoomNum", -1);
		if (intValue != -1) {
			this.roomNum = intValue;
		}

		// Entries are matched by title. With no property type, the spinner stays on index 0, "全部".
		if (this.fPropertyType != null) {
			int count = sPropertyTypeSpinner.getAdapter().getCount();

			for (int i = 0; i < count; i++) {
				if (sPropertyTypeSpinner.getAdapter().getItem(i).toString().equals(this.fPropertyType.getTitle())) {
					sPropertyTypeSpinner.setSelection(i);
					break;
				}
			}
		}

		// Grouping is off and the decimal point is '.', so the text parses back with
		// Double.parseDouble. For example, 1500000 shows as "1500000", not "1,500,000". At most two
		// decimals are kept.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);

		if (this.minPrice != null) {
			sMinPriceView.setText(nf.format(this.minPrice));
		}
		if (this.maxPrice != null) {
			sMaxPriceView.setText(nf.format(this.maxPrice));
		}
		if (this.minArea != null) {
			sMinAreaView.setText(nf.format(this.minArea));
		}
		if (this.maxArea != null) {
			sMaxAreaView.setText(nf.format(this.maxArea));
		}
		if (this.roomNum != null) {
			sRoomNumView.setText(String.valueOf(this.roomNum));
		}

	}

	private void initSearchPanel() {
		sPropertyTypeSpinner = (Spinner) findViewById(R.id.housemgr_propertyType);

		List<String> propertyTypeOptions = new LinkedList<String>();

		// "全部" sits at index 0, so the title of PropertyType.values()[i] sits at index i + 1.
		propertyTypeOptions.add(SEL_ALL_OPTION);

		for (PropertyType p : PropertyType.values()) {
			propertyTypeOptions.add(p.getTitle());
		}

		ArrayAdapter<String> propertyTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				propertyTypeOptions);

		propertyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sPropertyTypeSpinner.setAdapter(propertyTypeAdapter);

		sMaxAreaView = (EditText) findViewById(R.id.housemgr_maxArea);
		sMinAreaView = (EditText) findViewById(R.id.housemgr_minArea);

		sMaxPriceView = (EditText) findViewById(R.id.housemgr_maxPrice);
		sMinPriceView = (EditText) findViewById(R.id.housemgr_minPrice);

		sRoomNumView = (EditText) findViewById(R.id.housemgr_roomNum);

		sRoomNumView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int id, KeyEvent event) {
				// Only key-down events with action id R.id.login or IME_NULL start a search. Any
				// other case returns false, so the default editor handling still runs.
				if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((id == R.id.login) || (id == EditorInfo.IME_NULL)) {
						doSearchHouse(view);
						return true;
					}
				}
				return false;
			}
		});

		if (this.houseType == HouseType.RENT) {
			TextView titleView = (TextView) findViewById(R.id.housemgr_priceUnit);
			// Rentals show a monthly price unit.
			titleView.setText("元/月");
		}
	}

	public void doListAllHouse(View view) {

		// Resetting every field makes doSearchHouse send a result with no criteria extras.
		sPropertyTypeSpinner.setSelection(0);

		sMinAreaView.setText("");
		sMaxAreaView.setText("");

		sMinPriceView.setText("");
		sMaxPriceView.setText("");

		sRoomNumView.setText("");

		this.doSearchHouse(view);
	}

	/**
	 * Rebuilds all criteria from the form. The fields are reset first so values from the launching
	 * intent or an earlier search never leak into the result. Non-numeric text is refused with a
	 * message, and the form stays open.
	 */
	public void doSearchHouse(View view) {
		fPropertyType = null;
		minPrice = null;
		maxPrice = null;
		minArea = null;
		maxArea = null;
		roomNum = null;

		if (!sPropertyTypeSpinner.getSelectedItem().equals(SEL_ALL_OPTION)) {
			fPropertyType = PropertyType.parse(sPropertyTypeSpinner.getSelectedItem().toString());
		}

		// A bad number in any field stops the whole search. Example: "abc" in max area shows the
		// toast, no result is set and the form stays open.
		try {
			if (sMinPriceView.getText() != null && StringUtils.isNotEmpty(sMinPriceView.getText().toString())) {
				minPrice = Double.parseDouble(sMinPriceView.getText().toString());
			}

			if (sMaxPriceView.getText() != null && StringUtils.isNotEmpty(sMaxPriceView.getText().toString())) {
				maxPrice = Double.parseDouble(sMaxPriceView.getText().toString());
			}

			if (sMinAreaView.getText() != null && StringUtils.isNotEmpty(sMinAreaView.getText().toString())) {
				minArea = Double.parseDouble(sMinAreaView.getText().toString());
			}

			if (sMaxAreaView.getText() != null && StringUtils.isNotEmpty(sMaxAreaView.getText().toString())) {
				maxArea = Double.parseDouble(sMaxAreaView.getText().toString());
			}

			if (sRoomNumView.getText() != null && StringUtils.isNotEmpty(sRoomNumView.getText().toString())) {
				roomNum = Integer.parseInt(sRoomNumView.getText().toString());
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			return;
		}

		// Uses the extra keys that bindInitValues reads, so a returned intent can be passed back
		// in to prefill the form.
		Intent searchResultIntent = new Intent();

		if (fPropertyType != null) {
			searchResultIntent.putExtra("searchPropertyType", fPropertyType.getValue());
		}

		if (minPrice != null) {
			searchResultIntent.putExtra("searchMinPrice", minPrice.doubleValue());
		}

		if (maxPrice != null) {
			searchResultIntent.putExtra("searchMaxPrice", maxPrice.doubleValue());
		}

		if (minArea != null) {
			searchResultIntent.putExtra("searchMinArea", minArea.doubleValue());
		}

		if (maxArea != null) {
			searchResultIntent.putExtra("searchMaxArea", maxArea.doubleValue());
		}

		if (roomNum != null) {
			searchResultIntent.putExtra("searchRoomNum", roomNum.intValue());
		}

		// The result is set before doOver calls finish, so the caller receives it.
		setResult(RESULT_OK, searchResultIntent);
		this.doOver();
	}

	public void displayQueryPanel() {
		this.searchPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// No result is set on this path, so the caller gets Android's default RESULT_CANCELED.
		super.onBackPressed();
		this.doOver();
	}

	private void doOver() {
		this.finish();
		// The transition is overridden right after finish so that it applies to this exit.
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
