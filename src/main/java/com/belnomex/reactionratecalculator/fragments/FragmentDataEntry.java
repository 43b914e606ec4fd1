/*
 * Collects one experiment's inputs (time interval, length, absorb and non-absorb counts, and a
 * temperature with a Celsius/Fahrenheit toggle), checks that none is blank, saves them through
 * Utility and moves on to FragmentUserEntry. onStart may first show an instructions dialog, which
 * Utility then marks as shown, and wires the views through Initialize. One onClick handles the
 * unit toggle, Continue and the OK button of whichever dialog is open. Both dialogs register this
 * fragment as their listener and share the single ad field.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.Utility;

public class FragmentDataEntry extends Fragment implements OnClickListener{

	Utility util;
	
	Context ctx;
	TextView btnContinue;
	TextView btnCelsius;
	TextView btnFahrenheit;
	AlertDialog alertDialog;

	EditText txtTime;
	EditText txtLength;
	EditText txtAbsorb;
	EditText txtNonAbsorb;
	EditText txtTemp;

	/**
	 * This unit is passed to Utility with the temperature. It starts as Celsius and changes only
	 * through the two toggle buttons.
	 */
	String currTempUnit = "Celsius";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_data_entry, container, false);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ctx = getActivity();
		util = new Utility(ctx);
		// Setting the flag to false right after showing means later onStart calls, including
		// returns from the back stack, skip the instructions.
		if (util.ShouldShowDataEntryInstructions())
		{
			ShowInstructionsDialog();
			util.SetDataEntryInstructionsShown(false);
		}

		Initialize();

	}
	Dialog ad;
	private void ShowInstructionsDialog(){

		ad = new Dialog(ctx);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.prompt_data_entry);

		ad.show();

		Button btnOK = (Button) ad.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);

	}
	/**
	 * Views are looked up through the activity, which works because onStart runs after
	 * onCreateView has placed this fragment's layout in the hierarchy.
	 */
	private void Initialize()
	{
		btnCelsius = (TextView)getActivity().findViewById(R.id.btnCelsius);
		btnFahrenheit = (TextView)getActivity().findViewById(R.id.btnFahrenheit);
		btnContinue = (TextView)getActivity().findViewById(R.id.btnContinue);

		btnCelsius.setOnClickListener(this);
		btnFahrenheit.setOnClickListener(this);
		btnContinue.setOnClickListener(this);

		txtTime = (EditText)getActivity().findViewById(R.id.txtTime);
		txtLength = (EditText)getActivity().findViewById(R.id.txtLength);
		txtAbsorb = (EditText)getActivity().findViewById(R.id.txtAbsorb);
		txtNonAbsorb = (EditText)getActivity().findViewById(R.id.txtNonAbsorb);
		txtTemp = (EditText)getActivity().findViewById(R.id.txtTemp);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Logs the clicked view's id as the tag with an empty message.
		Log.i(String.valueOf(v.getId()), "");
		switch(v.getId())
		{
		case R.id.btnContinue:
			if (CheckInputs())
			{
				// CheckInputs only rules out empty fields, so these parses rely on whole numbers
				// in the first four fields and any number in the temperature field. For example,
				// "12" parses, while "12.5" in txtTime makes parseInt throw NumberFormatException.
				int _time = Integer.parseInt(txtTime.getText().toString());
				int _length = Integer.parseInt(txtLength.getText().toString());
				int _absorb = Integer.parseInt(txtAbsorb.getText().toString());
				int _nonabsorb = Integer.parseInt(txtNonAbsorb.getText().toString());
				double _temp = Double.parseDouble(txtTemp.getText().toString());

				util.SetTimeInterval(_time);
				util.SetLength(_length);
				util.SetAbsorb(_absorb);
				util.SetNonAbsorb(_nonabsorb);
				// The temperature is stored with the unit it was typed in, and the unit is also
				// stored on its own.
				util.SetTemperature(_temp, currTempUnit);
				util.SetTemperatureUnit(currTempUnit);

				ShowUserEntry();
			}
			break;
		case R.id.btnCelsius:
			// Each toggle sets the unit and swaps both buttons' backgrounds and text colours, so
			// exactly one of them looks selected.
			currTempUnit = "Celsius";
			btnCelsius.setBackgroundResource(R.drawable.celsius_selected);
			btnCelsius.setTextColor(Color.parseColor("#ffffff"));
			btnFahrenheit.setBackgroundResource(R.drawable.fahrenheit_idle);
			btnFahrenheit.setTextColor(Color.parseColor("#007AFF"));
			break;
		case R.id.btnFahrenheit:
			currTempUnit = "Fahrenheit";
			btnFahrenheit.setBackgroundResource(R.drawable.fahrenheit_selected);
			btnFahrenheit.setTextColor(Color.parseColor("#ffffff"));
			btnCelsius.setBackgroundResource(R.drawable.celsius_idle);
			btnCelsius.setTextColor(Color.parseColor("#007AFF"));
			break;
		case R.id.btnOK:
			// ad points to the most recently created dialog, instructions or error, so OK
			// dismisses that one.
			if (ad != null && ad.isShowing())
				ad.dismiss();
			break;
		}

	}

	private void ShowUserEntry()
	{	
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, 
				R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);
		FragmentUserEntry newFragment = new FragmentUserEntry();
		ft.replace(R.id.main_fragment, newFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	private boolean CheckInputs()
	{
		boolean pass = true;

		// The else-if chain stops at the first empty field, and one generic message covers every
		// case.
		if (txtTime.getText().length() == 0)
			pass = false;
		else if (txtLength.getText().length() == 0)
			pass = false;
		else if (txtAbsorb.getText().length() == 0)
			pass = false;
		else if (txtNonAbsorb.getText().length() == 0)
			pass = false;
		else if (txtTemp.getText().length() == 0)
			pass = false;

		if (!pass)
			ShowErrorDialog("Please enter ALL fields");

		return pass;
	}

	private void ShowErrorDialog(String msg)
	{
		ad = new Dialog(ctx);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses a different layout from the instructions dialog but the same btnOK id, so its OK
		// reaches the btnOK case in onClick.
		ad.setContentView(R.layout.prompt_data_entry_error);

		ad.show();

		TextView tvError = (TextView)ad.findViewById(R.id.txtError);
		tvError.setText(msg);

		Button btnOK = (Button) ad.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
	}

}
