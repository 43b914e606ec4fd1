/*
 * Holds one experiment's settings and user entries, and fits a least-squares line to each of three
 * point lists: zero, first and second order. Callers fill the lists, then for each order call the
 * slope setter before the intercept setter, because the intercept reads the stored slope.
 * BuildRegressionArray scores each fit by R squared in the order zero, first, second. The Best,
 * SecondBest and Worst setters, called in that order, move those scores from RegressionArray into
 * OrderedRegressionArray from highest to lowest. SetEpsilon stands apart and uses only Length and
 * Absorbing.
 */
package com.belnomex.reactionratecalculator;

import java.util.ArrayList;
import java.util.Collections;

public class Experiment {
    
	//user entry lists -- relevant values for all experiments
	ArrayList<UserEntry> EntryList;
	int Time;
	int Length;
	int Absorbing;
	int NonAbsorbing;
	boolean IsCustom;
	double Temperature;
	String TemperatureUnit;
	
	//Graph data points
	ArrayList<GraphDataPoint> ZeroOrder;
	ArrayList<GraphDataPoint> FirstOrder;
	ArrayList<GraphDataPoint> SecondOrder;
	
	String Name;
	double Epsilon;
	double ZeroOrderSlope;
	double ZeroOrderIntercept;
	double FirstOrderSlope;
	double FirstOrderIntercept;
	double SecondOrderSlope;
	double SecondOrderIntercept;
	
	/**
	 * Three R squared scores in zero, first, second order. The ranking setters empty it, and
	 * SetWorstRegression rebuilds it.
	 */
	ArrayList<Double> RegressionArray;
	/**
	 * Scores from highest to lowest, appended by the ranking setters. SetBestRegression creates it
	 * on first use, and nothing in this class clears it.
	 */
	ArrayList<Double> OrderedRegressionArray;
	
	double BestRegression;
	double SecondBestRegression;
	double WorstRegression;
	
	public Experiment(int _time, int _length, int _absorbing, int _nonAbsorbing, double _temperature, String _temperatureUnit, ArrayList<UserEntry> _entryList){
		Time = _time;
		Length = _length;
		Absorbing = _absorbing;
		NonAbsorbing = _nonAbsorbing;
		Temperature = _temperature;
		TemperatureUnit = _temperatureUnit;
		EntryList = _entryList;
		
		ZeroOrder = new ArrayList<GraphDataPoint>();
		FirstOrder = new ArrayList<GraphDataPoint>();
		SecondOrder = new ArrayList<GraphDataPoint>();
	}
	
	public ArrayList<UserEntry> getEntryList(){
		return(EntryList);
	}
	
	public boolean getIsCustom(){
		return this.IsCustom;
	}
	public void setIsCustom(boolean _isCustom){
		this.IsCustom = _isCustom;
	}
	
	public String GetName(){
		return(Name);
	}
	public void SetName(String name){
		this.Name = name;
	}
	
	public void SetEpsilon(double initialAbsorbance){
		// The int product is cast, then the division is done in double, e.g. 0.5 / (10 * 1) =
		// 0.05. A zero Length or Absorbing gives Infinity or NaN, not an exception.
		Epsilon = initialAbsorbance / (double)(Length * Absorbing);
	}
	public double GetEpsilon(){
		return(Epsilon);
	}
	
	public ArrayList<GraphDataPoint> GetZeroOrder(){
		return(ZeroOrder);
	}
	public ArrayList<GraphDataPoint> GetFirstOrder(){
		return(FirstOrder);
	}
	public ArrayList<GraphDataPoint> GetSecondOrder(){
		return(SecondOrder);
	}

	/**
	 * Run this once the list is filled and before SetZeroOrderIntercept, which reads this slope.
	 * The first and second order pairs follow the same order.
	 */
	public void SetZeroOrderSlope(){
		this.ZeroOrderSlope = Experiment.slopeOfRegressionLine(ZeroOrder);
	}
	public double getZeroOrderSlope(){
		return this.ZeroOrderSlope;
	}
	public void SetFirstOrderSlope(){
		this.FirstOrderSlope = Experiment.slopeOfRegressionLine(FirstOrder);		
	}
	public double getFirstOrderSlope(){
		return this.FirstOrderSlope;
	}
	public void SetSecondOrderSlope(){
		this.SecondOrderSlope = Experiment.slopeOfRegressionLine(SecondOrder);		
	}
	public double getSecondOrderSlope(){
		return this.SecondOrderSlope;
	}
	
	
	public void SetZeroOrderIntercept(){
		this.ZeroOrderIntercept = Experiment.yInterceptOfRegressionLine(ZeroOrderSlope, ZeroOrder);
	}
	public double getZeroOrderIntercept(){
		return this.ZeroOrderIntercept;
	}
	public void SetFirstOrderIntercept(){
		this.FirstOrderIntercept = Experiment.yInterceptOfRegressionLine(FirstOrderSlope, FirstOrder);		
	}
	public double getFirstOrderIntercept(){
		return this.FirstOrderIntercept;
	}
	public void SetSecondOrderIntercept(){
		this.SecondOrderIntercept = Experiment.yInterceptOfRegressionLine(SecondOrderSlope, SecondOrder);		
	}
	public double getSecondOrderIntercept(){
		return this.SecondOrderIntercept;
	}

	public static double yInterceptOfRegressionLine(double Slope, ArrayList<GraphDataPoint> gdpList){
		// A least-squares line passes through the means, so b = mean(y) - m * mean(x). For
		// (0,2),(1,4),(2,6) with slope 2, that gives 4 - 2 * 1 = 2. An empty list gives NaN.
		return Experiment.meanConcentration(gdpList) - Slope * Experiment.meanTimePoint(gdpList);
	}

    public void SetBestRegression() {
        if (OrderedRegressionArray == null) {
            OrderedRegressionArray = new ArrayList<Double>();
        }
        // Must follow BuildRegressionArray, because Collections.max throws on an empty list.
        this.BestRegression = Collections.max(RegressionArray);
        OrderedRegressionArray.add(BestRegression);
        // The double is boxed, so this calls remove(Object). It drops the first equal value, not
        // an index, which is why BreakRegressionTies keeps the three scores distinct.
        RegressionArray.remove(BestRegression);
    }
	public Double GetBestRegression(){
		return this.BestRegression;
	}
	public Double GetSecondBestRegression() {
		return this.SecondBestRegression;
	}
	public Double GetWorstRegression(){
		return this.WorstRegression;
	}
	public ArrayList<Double> GetOrderedRegressionArray() {
	    return this.OrderedRegressionArray;   
	}
	
    public void SetSecondBestRegression() {
        // Needs SetBestRegression to run first: that call creates OrderedRegressionArray and
        // removes the top score, so the max here is the middle one.
        this.SecondBestRegression = Collections.max(RegressionArray);
        OrderedRegressionArray.add(SecondBestRegression);
        RegressionArray.remove(SecondBestRegression);
    }
	
	public void SetWorstRegression(){
		// Only one score is left here, so its max is the lowest.
		this.WorstRegression = Collections.max(RegressionArray);
		OrderedRegressionArray.add(WorstRegression);
		RegressionArray.remove(WorstRegression);
		// Setting the list to null before rebuilding refills it with the three unordered scores
		// from the current slopes and intercepts.
		RegressionArray = null;
		BuildRegressionArray();
	}
	public void BuildRegressionArray(){
		if(RegressionArray == null){
			RegressionArray = new ArrayList<Double>();
		}
		
		// Reads the stored slopes and intercepts, so all six setters must run first. Values are
		// appended, so on a non-empty list only the first three are tie-checked.
		RegressionArray.add(rSquaredValue(ZeroOrder, ZeroOrderSlope, ZeroOrderIntercept));
		RegressionArray.add(rSquaredValue(FirstOrder, FirstOrderSlope, FirstOrderIntercept));
		RegressionArray.add(rSquaredValue(SecondOrder, SecondOrderSlope, SecondOrderIntercept));
		
		// nudge tied values apart by a tiny amount so the ordering stays distinct
		BreakRegressionTies();
	}
	
	public  ArrayList<Double> GetRegressionArray(){
		return RegressionArray;
	}
	
	private void BreakRegressionTies() {
		// Uses exact Double equality, and each check sees the nudges made before it. For example
		// [0.9, 0.9, 0.8] becomes about [0.90001, 0.9, 0.8], and three equal 0.9 scores end near
		// 0.90001, 0.90002 and 0.9.
		if(RegressionArray.get(0).equals(RegressionArray.get(1))){
			RegressionArray.set(0, RegressionArray.get(0) + 0.00001);
		}
		if(RegressionArray.get(1).equals(RegressionArray.get(2))){
			RegressionArray.set(1, RegressionArray.get(1) + 0.00002);
		}
		if(RegressionArray.get(0).equals(RegressionArray.get(2))){
			RegressionArray.set(2, RegressionArray.get(2) + 0.00003);
		}
	}

	private double rSquaredValue(ArrayList<GraphDataPoint> gdpList, double Slope,
			double Intercept) {	
		
		double numerator = differenceBetweenActualandPredicted(gdpList, Slope, Intercept);
		double denominator = differenceBetweenActualandMeanValue(gdpList);
		// R squared is 1 minus the residual sum over the total sum, so a perfect fit gives 1. When
		// every value is equal the total is 0, and the result is NaN or negative infinity.
		double rSquared = 1.0 - numerator / denominator;
		
		return(rSquared);
	}
	private double differenceBetweenActualandMeanValue(
			ArrayList<GraphDataPoint> gdpList) {
		
		double denominator = 0;
		double meanValue = Experiment.meanConcentration(gdpList);
		
		for (GraphDataPoint gdp: gdpList){
			denominator += Math.pow((gdp.Value - meanValue),2);
		}
			
		return denominator;
	}
	private double differenceBetweenActualandPredicted(ArrayList<GraphDataPoint> gdpList, double Slope, double Intercept) {
		
		double numerator = 0;
		
		for (GraphDataPoint gdp : gdpList){
			double predicted = (Slope * gdp.Time) + Intercept;
			double actual = gdp.Value;
			numerator += Math.pow((actual - predicted), 2);
		}
		
		return numerator;
	}
	
	private static double meanConcentration(ArrayList<GraphDataPoint> gdpList) {
		// Get total sum of all values
		double totalSum = 0;
		for (GraphDataPoint gdp : gdpList){
			totalSum+=gdp.Value;
		}
		double meanValue = totalSum / gdpList.size(); 
		return(meanValue);
	}
	private static double meanTimePoint(ArrayList<GraphDataPoint> gdpList) {
		// Get total sum of all time points
		double totalSum = 0;
		for (GraphDataPoint gdp : gdpList){
			totalSum+=gdp.Time;
		}
		double meanValue = totalSum / gdpList.size(); 
		return(meanValue);
    }
	
	
	public static double slopeOfRegressionLine(ArrayList<GraphDataPoint> gdpList) {
		double sumOfDict = Experiment.sumOfDictionaryWithKeysMulitpliedByValues(gdpList);
		double sumOfKeys = Experiment.sumOfAnArrayOfNumbers(gdpList, true);
		double sumOfValues = Experiment.sumOfAnArrayOfNumbers(gdpList, false);
		
		// Least-squares slope: (sum(xy) - sum(x) * sum(y) / n) / (sum(x²) - sum(x)² / n). For
		// (0,2),(1,4),(2,6) this is (16 - 3 * 12 / 3) / (5 - 9 / 3) = 4 / 2 = 2. If all times are
		// equal, the denominator is 0.
		double numerator = sumOfDict - ((sumOfKeys * sumOfValues) / gdpList.size());
		double denominator = Experiment.sumOfXSquaredValues(gdpList) - Math.pow(Experiment.sumOfAnArrayOfNumbers(gdpList, true), 2) / gdpList.size();
		double slope = numerator / denominator;
		return(slope);
	}
	private static double sumOfXSquaredValues(ArrayList<GraphDataPoint> gdpList) {
		double sum = 0;
		for(GraphDataPoint gdp : gdpList){
			sum += Math.pow(gdp.Time, 2);
		}
		return sum;
	}
	private static double sumOfDictionaryWithKeysMulitpliedByValues(ArrayList<GraphDataPoint> gdpList) {
		double sum = 0;
		for(GraphDataPoint gdp : gdpList){
			sum += gdp.Time * gdp.Value;
		}
		return(sum);
	}
	/**
	 * When selectKeys is true it sums Time; otherwise it sums Value.
	 */
	private static double sumOfAnArrayOfNumbers(ArrayList<GraphDataPoint> gdpList, boolean selectKeys) {
		double sum = 0;
		for(GraphDataPoint gdp : gdpList){
			if(selectKeys){sum += gdp.Time;} 
			else {sum += gdp.Value;}
		}
		return(sum);
	}

	public void setTime(int _time){
		this.Time = _time;
	}
	public void setLength(int _length){
		this.Length = _length;
	}
	public int getLength(){
		return(this.Length);
	}
	public void setAbsorbing(int _absorbing){
		this.Absorbing = _absorbing;
	}
	public void setNonAbsorbing(int _nonabsorbing){
		this.NonAbsorbing = _nonabsorbing;
	}
	public int getNonAbsorbing(){
		return(this.NonAbsorbing);
	}
	public double getTemperature(){
		return this.Temperature;
	}



}
