/*
 * One (time, value) pair; the regression code in Experiment reads Time as x and Value as y.
 */
package com.belnomex.reactionratecalculator;

public class GraphDataPoint {
	
	double Time;
	double DoubleTime;
	double Value;
	
	public GraphDataPoint(double _time, double _val){
		this.Time = _time;
		this.Value = _val;
	}

	public double getTime() {
		return this.Time;
	}
	
	public double getValue(){
		return this.Value;
	}
	
	
	
}
