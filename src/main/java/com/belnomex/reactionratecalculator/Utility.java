/*
 * Wraps one private SharedPreferences file, "get", for the app's settings, and stores experiments
 * as Gson JSON strings. Every setter writes through the single Editor made in the constructor and
 * commits at once, so each change is saved before the method returns. Experiment lists and the
 * current experiment are read back by parsing the stored JSON. A missing or empty string yields
 * null rather than an empty list. Temperatures are stored as strings in kelvin.
 */
package com.belnomex.reactionratecalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Utility {
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    Gson gson;
    
    public Utility(Context ctx){
        sharedPrefs = ctx.getSharedPreferences("get", Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
        gson = new Gson();
    }
    /**
     * Replaces the shared field, so later getters read the preferences of this context.
     */
    public SharedPreferences GetPreferences(Context ctx){
        sharedPrefs = ctx.getSharedPreferences("get", Context.MODE_PRIVATE);      
        return sharedPrefs;
    }
    
    /**
     * GetCurrentExperiment returns null for this stored value.
     */
    public void ResetCurrentExperiment() {
        editor.putString("CurrentExperiment", "");
        editor.commit();
        
        SetDataEntryInstructionsShown(true);
        SetUserEntryInstructionsShown(true);
    }
    
    /**
     * Returns the stored flag as it is, or false when unset; ResetCurrentExperiment sets both
     * flags to true.
     */
    public boolean ShouldShowDataEntryInstructions(){
        return sharedPrefs.getBoolean("DataEntryInstructionsShown", false);
    }
    public boolean ShouldShowUserEntryInstructions(){
        return sharedPrefs.getBoolean("UserEntryInstructionsShown", false);
    }

    public String GetCurrentPage(){
    	return sharedPrefs.getString("CurrentPage", "");
    }

    public ArrayList<Experiment> GetExperimentList(){
        String gsonStr = sharedPrefs.getString("ExperimentList", "");
        ArrayList<Experiment> list = null;
       if (!gsonStr.equals("")){
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Experiment objects instead of maps.
            Type collectionType = new TypeToken<ArrayList<Experiment>>(){}.getType();
            list = gson.fromJson(gsonStr, collectionType);
       }
       return list;
    }

    
    public ArrayList<Experiment> GetArrheniusExperiments(){
        String gsonStr = sharedPrefs.getString("ArrheniusExperiments", "");
        ArrayList<Experiment> list = null;
       if (!gsonStr.equals("")){
            Type collectionType = new TypeToken<ArrayList<Experiment>>(){}.getType();
            list = gson.fromJson(gsonStr, collectionType);
       }
       return list;
    }

    public Experiment GetCurrentExperiment(){
        String gsonStr = sharedPrefs.getString("CurrentExperiment", "");
        if (!gsonStr.equals("")){
            return gson.fromJson(gsonStr, Experiment.class);
       }
       return null;
    }

    public int GetTimeInterval(){
        return sharedPrefs.getInt("TimeInterval", 10);
    }
    public int GetLength(){
        return sharedPrefs.getInt("Length", 10);
    }
    
    public int GetAbsorb(){
        return sharedPrefs.getInt("Absorb", 1);
    }
    public int GetNonAbsorb(){
        return sharedPrefs.getInt("NonAbsorb", 1);
    }

    public double GetTemperature(){
    	// Parses the stored string, with "10" as the default; values written by SetTemperature are
    	// in kelvin.
    	return Double.parseDouble(sharedPrefs.getString("Temperature", "10"));
    }
    public String GetTemperatureUnit(){
    	return sharedPrefs.getString("TemperatureUnit", "Celsius");
    }

    public void SetDataEntryInstructionsShown(boolean shown){        
        editor.putBoolean("DataEntryInstructionsShown", shown);
        editor.commit();
    }
    
    public void SetUserEntryInstructionsShown(boolean shown){
        editor.putBoolean("UserEntryInstructionsShown", shown);
        editor.commit();
    }

    public void SetCurrentPage(String page){        
        editor.putString("CurrentPage", page);
        editor.commit();
    }
    
    public void SaveExperimentList(ArrayList<Experiment> ExperimentList) {
        // A null list is saved as an empty JSON array, so GetExperimentList then returns an empty
        // list, not null.
        if(ExperimentList == null){
            ExperimentList = new ArrayList<Experiment>();
        }
        
        String gsonStr = gson.toJson(ExperimentList);
        editor.putString("ExperimentList", gsonStr);
        editor.commit();
    }
    
    public void SaveExperiment(Experiment experiment, boolean removeLast){
        ArrayList<Experiment> ExperimentList = this.GetExperimentList();
        if(ExperimentList == null){
            ExperimentList = new ArrayList<Experiment>();
        }
        
        // With removeLast, the newest saved experiment is replaced. On an empty stored list,
        // remove(-1) throws IndexOutOfBoundsException.
        if(removeLast){
            ExperimentList.remove(ExperimentList.size() - 1);
        }
        
        ExperimentList.add(experiment);
        
        String gsonStr = gson.toJson(ExperimentList);
        editor.putString("ExperimentList", gsonStr);
        editor.commit();
    }
    
    public void SetCurrentExperiment(Experiment experiment){        
        String gsonStr = gson.toJson(experiment);
        // Logs the entry list as JSON under the EntryList tag.
        Log.i("EntryList", gson.toJson(experiment.EntryList));
        editor.putString("CurrentExperiment", gsonStr);
        editor.commit();
    }

    public void SetArrheniusExperiments(ArrayList<Experiment> _ExperimentList) {
        String gsonStr = gson.toJson(_ExperimentList);
        editor.putString("ArrheniusExperiments", gsonStr);
        editor.commit();
    }

    public void SetTimeInterval(int _timeInterval){        
        editor.putInt("TimeInterval", _timeInterval);
        editor.commit();
    }
    public void SetLength(int _length){        
    	editor.putInt("Length", _length);
        editor.commit();
    }
    public void SetAbsorb(int _absorb){
    	editor.putInt("Absorb", _absorb);
        editor.commit();
    }
    public void SetNonAbsorb(int _nonAbsorb){
        editor.putInt("NonAbsorb", _nonAbsorb);
        editor.commit();
    }

    public void SetTemperature(double _temp, String _tempUnit){
        // Stores the kelvin value, not the value entered; SetTemperatureUnit keeps the unit
        // separately.
        editor.putString("Temperature", Double.toString(ConvertToKelvin(_temp, _tempUnit)));
    	editor.commit();
    }
    public void SetTemperatureUnit(String _tempUnit){
    	editor.putString("TemperatureUnit", _tempUnit);
    	editor.commit();
    }

    private double ConvertToKelvin(double _temp, String _tempUnit){
    	// Any unit other than exactly "Celsius", null included, is treated as Fahrenheit. So 25
    	// Celsius gives 298.15, and 212 Fahrenheit gives (180 * 5 / 9) + 273.15 = 373.15.
    	if("Celsius".equals(_tempUnit)){
    		return _temp + 273.15;
    	} else { //Fahrenheit
    		return ((_temp - 32) * 5 / 9) + 273.15;
    	}
    }
}
