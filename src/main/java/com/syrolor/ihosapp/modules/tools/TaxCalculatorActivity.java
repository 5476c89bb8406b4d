/*
 * Computes the three taxes from the price, the area and three check boxes, and shows them with
 * their sum.
 */
package com.syrolor.ihosapp.modules.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;

/**
 * Taxes on buying a second-hand home: deed tax (契税), business tax (营业税) and income tax (个人所得税).
 */
public class TaxCalculatorActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_calculator);
	}

	public void doCalc(View v) {
		double price, area;
		try {
			// The price is entered in units of 10,000 yuan, so 200 becomes 2,000,000.
			price = Double.parseDouble(((EditText) findViewById(R.id.tax_price)).getText().toString().trim()) * 10000;
			area = Double.parseDouble(((EditText) findViewById(R.id.tax_area)).getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请填写房价和面积", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean firstHome = ((CheckBox) findViewById(R.id.tax_first_home)).isChecked();
		boolean fiveYears = ((CheckBox) findViewById(R.id.tax_five_years)).isChecked();
		boolean onlyHome = ((CheckBox) findViewById(R.id.tax_only_home)).isChecked();

		// The deed tax rate is 1% for a first home of up to 90 m² (90 included), 1.5% for a larger
		// first home, and 3% otherwise; 2,000,000 for 100 m² as a first home gives 30,000.
		double deedTax = price * (firstHome ? (area <= 90 ? 0.01 : 0.015) : 0.03);
		// Held under five years, the rate is 5.6%, so 112,000 on 2,000,000.
		double businessTax = fiveYears ? 0 : price * 0.056;
		// Waived only when the home was held five years and is the only home; otherwise 1%, so
		// 20,000 here and 162,000 in all.
		double incomeTax = fiveYears && onlyHome ? 0 : price * 0.01;
		((TextView) findViewById(R.id.tax_result)).setText(String.format(
				"契税：%.2f元\n营业税：%.2f元\n个人所得税：%.2f元\n合计：%.2f元", deedTax, businessTax,
				incomeTax, deedTax + businessTax + incomeTax));
	}
}
