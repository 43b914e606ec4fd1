/*
 * Stores one time point and its text value, and builds a starting list of five entries with empty
 * values, spaced by the saved time interval.
 */
package com.belnomex.reactionratecalculator;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class UserEntry {

	int Time;
	String Value;

	public UserEntry(int _time){
		this.Time = _time;
		this.Value = "";
	}
	public UserEntry(int _time, String _value){
		this.Time = _time;
		this.Value = _value;
	}
	
	public static ArrayList<UserEntry> GetDefaultList(Context ctx){
        // Reads the same private preferences file, "get", that Utility writes.
        SharedPreferences sharedPrefs = ctx.getSharedPreferences("get", Context.MODE_PRIVATE);
        int timeInterval = sharedPrefs.getInt("TimeInterval", 10);
		ArrayList<UserEntry> userEntryList = new ArrayList<UserEntry>();
		int entryNum = 5;
		int currTime = 0;
		
		// With the default interval of 10, the times are 0, 10, 20, 30 and 40.
		for(int x = 1; x <= entryNum; x ++){
				UserEntry newEntry = new UserEntry(currTime);
				userEntryList.add(newEntry);
				currTime += timeInterval;
		}
		return userEntryList;
	}

	
	public int getTime(){
		return(this.Time);
	}
	public String getValue(){
		return(this.Value);
	}
	public void setTime(int _time){
		this.Time = _time;
	}
	public void setValue(String _value){
		this.Value= _value;
	}
}
