/*
 * Reads the amount, years and rate, converts them to yuan and a fraction, lets LoanCalculator
 * compute the chosen repayment plan, and shows the result with two decimals.
 */
package com.syrolor.ihosapp.modules.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.syrolor.ihosapp.R;

/**
 * Monthly payment, interest and total of a loan, by equal instalments (等额本息) or equal principal
 * (等额本金).
 */
public class LoanCalculatorActivity extends SherlockActivity {

	/**
	 * One calculator serves every press of the button.
	 */
	private final LoanCalculator loanCalculator = new LoanCalculator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_calculator);
	}

	public void doCalc(View v) {
		double corpus, rate;
		int years;
		try {
			// The amount is entered in units of 10,000 yuan, so 50 becomes 500,000.
			corpus = Double.parseDouble(((EditText) findViewById(R.id.loan_amount)).getText().toString().trim()) * 10000;
			years = Integer.parseInt(((EditText) findViewById(R.id.loan_years)).getText().toString().trim());
			// The rate is entered as a percentage, so 4.9 becomes 0.049.
			rate = Double.parseDouble(((EditText) findViewById(R.id.loan_rate)).getText().toString().trim()) / 100;
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请填写贷款金额、年限和年利率", Toast.LENGTH_SHORT).show();
			return;
		}
		String result;
		if (((RadioButton) findViewById(R.id.loan_same_interest)).isChecked()) {
			LoanCalculator.InterestResult ret = loanCalculator.calcLoanWithSameInterest(corpus, years, rate);
			result = String.format("每月还款：%.2f元\n支付利息：%.2f元\n还款总额：%.2f元", ret.monthValue, ret.interest, ret.totalValue);
		} else {
			LoanCalculator.CorpusResult ret = loanCalculator.calcLoanWithSameCorpus(corpus, years, rate);
			// Only the first month is shown for equal principal, because its payments shrink month
			// by month.
			result = String.format("首月还款：%.2f元\n支付利息：%.2f元\n还款总额：%.2f元", ret.firstMonthValue, ret.interest, ret.totalValue);
		}
		((TextView) findViewById(R.id.loan_result)).setText(result);
	}
}
