/*
 * Computes two loan repayment plans from principal, term in years and annual rate, with the
 * monthly rate taken as the annual rate divided by 12. calcLoanWithSameInterest uses caclValue's
 * annuity formula for one equal monthly payment, and calcLoanWithSameCorpus repays equal principal
 * parts with falling interest and lists every month. Results come back in the small holder classes
 * declared here.
 */
package com.syrolor.ihosapp.modules.tools;

import java.util.ArrayList;
import java.util.List;

public class LoanCalculator {
	
	class InterestResult{
		public double monthValue;
		public double interest;
		public double totalValue;
	}
	
	class MonthResult{
		public int monthNum;
		public double monthCorpus;
		public double monthInterest;
		public double monthValue;
	}

	/**
	 * Total is the payment times the number of months, and interest is that total minus the
	 * principal; for 100000 at 0.06 over 1 year this gives about 103279.68 in total and 3279.68 in
	 * interest.
	 */
	public InterestResult calcLoanWithSameInterest(double corpus,int years,double annualInterestRate) {
		int months = years * 12;
		double monthInterestRate = annualInterestRate /12;

		double monthValue = 0.0;
		
		monthValue = caclValue(corpus,months,monthInterestRate);
		
		InterestResult ret = new InterestResult();
		ret.monthValue = monthValue;
		ret.totalValue = monthValue * months;
		ret.interest = ret.totalValue - corpus;
		
		return ret;
	}

	/**
	 * Computes P·r·(1+r)^n/((1+r)^n−1); the loop leaves i = (1+r)^months. For example, 100000 at r
	 * = 0.005 over 12 months gives i ≈ 1.0617 and a payment of about 8606.64. With no interest
	 * the payment is P/n.
	 */
	private double caclValue(double corpus, int months, double monthInterestRate) {
		double type = 1 + monthInterestRate;
		double i = type;
		double monthValue = 0.0;
		for (int j = 1; j < months; j++) {
			i *= type;
		}
		monthValue = monthInterestRate == 0 ? corpus / months : corpus * monthInterestRate * i /(i - 1);
		return monthValue;
		
	}
	
	class CorpusResult{
		public double firstMonthValue;
		List<MonthResult> monthResults;
		public double interest;
		public double totalValue;
	}
	
	/**
	 * Each month repays corpus/months of principal plus interest on the balance still owed. For
	 * 120000 at 0.06 over 1 year, month 1 is 10000+600=10600, month 2 is 10000+550=10550, and
	 * total interest is 3900.
	 */
	public CorpusResult calcLoanWithSameCorpus(double corpus,int years,double annualInterestRate) {
		int months = years * 12;
		double monthInterestRate = annualInterestRate /12;
		
		double monthAverage = corpus / months;
		
		double totalValue = 0.0;
		double totalInterest = 0.0;
		
		double completedCorpus = 0.0;
		List<MonthResult> monthResults = new ArrayList<MonthResult>();
		for (int i = 1; i <= months; i++) {
			double monthInterest = (corpus - completedCorpus) * monthInterestRate;
			
			MonthResult monthResult = new MonthResult();
			monthResult.monthNum = i;
			monthResult.monthCorpus = monthAverage;
			monthResult.monthInterest = monthInterest;
			monthResult.monthValue = monthAverage + monthInterest;
			
			monthResults.add(monthResult);
			
			totalValue += monthResult.monthValue;
			totalInterest += monthInterest;
			
			completedCorpus += monthAverage;
		}
		
		CorpusResult ret = new CorpusResult();
		ret.monthResults = monthResults;
		ret.totalValue = totalValue;
		ret.interest = totalInterest;
		// When years is 0 or less no months are generated and firstMonthValue stays 0.
		if (monthResults.isEmpty() == false) {
			ret.firstMonthValue = monthResults.get(0).monthValue;
		}
		
		return ret;
	}
	
	public void calcTax() {
		
	}
}
