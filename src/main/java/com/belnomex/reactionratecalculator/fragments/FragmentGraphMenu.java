/*
 * Shows the current experiment's fits as three buttons ranked best, second best and worst, each
 * labelled with its reaction order and R² value, plus the molar absorptivity constant. Tapping a
 * button opens FragmentGraphPage for that order. onStart loads a banner ad, reads the current
 * experiment from Utility and builds the HTML labels; onClick records the chosen order in a Bundle
 * that ShowGraphPage passes to the new fragment as its arguments. The order comes from where a
 * fit's value sits in the experiment's regression array.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnomex.reactionratecalculator.Experiment;
import com.belnomex.reactionratecalculator.MainActivity;
import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FragmentGraphMenu extends Fragment implements OnClickListener{

	TextView btnBestFit;
	TextView btnSecondBestFit;
	TextView btnWorstFit;
	TextView txtMolar;
	
	/**
	 * Created anew in each onStart, so an order picked before a back navigation is not carried
	 * over.
	 */
	Bundle graphBundle;
	
	Utility util;
	
	Experiment currExperiment;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_graph_menu, container, false);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		graphBundle = new Bundle();
		util = new Utility(getActivity());
		
		AdView mAdView = (AdView) getActivity().findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		MainActivity.instance.txtGraphs.setVisibility(View.INVISIBLE);
		
		currExperiment = util.GetCurrentExperiment();
		
		btnBestFit = (TextView)getActivity().findViewById(R.id.btnBestFit);
		btnBestFit.setOnClickListener(this);

		btnSecondBestFit = (TextView)getActivity().findViewById(R.id.btnSecondBestFit);
		btnSecondBestFit.setOnClickListener(this);
		
		btnWorstFit = (TextView)getActivity().findViewById(R.id.btnWorstFit);
		btnWorstFit.setOnClickListener(this);
		
		txtMolar = (TextView)getActivity().findViewById(R.id.txtMolar);

		String molarStr = "";
		// Custom experiments show a fixed constant of 1. Others show GetEpsilon to six decimals;
		// for example, 0.0123456 shows as 0.012346.
		if (!currExperiment.getIsCustom())
			molarStr = "The Molar Absorptivity Constant for this experiment is " + 
				String.format("%.6f", currExperiment.GetEpsilon()) +
				" M<sup><small>-1</sup></small>cm<sup><small>-1</small></sup>";
		else
			molarStr = "The Molar Absorptivity Constant for this experiment is 1 M<sup><small>-1</" +
					"sup></small>cm<sup><small>-1</small></sup>";
		txtMolar.setText(Html.fromHtml(molarStr));
		
		// indexOf finds the R² value in the regression array to name its order, and %.4f rounds
		// it, so 0.98765 shows as 0.9877. If two values are equal, indexOf returns the lower index
		// for both, and two buttons name the same order.
		String bestFitStr = String.format("%s<br/>R<sup><small>2</small></sup> = %.4f",
				orderFromArrayIndex(currExperiment.GetRegressionArray().indexOf(currExperiment.GetBestRegression())),
				currExperiment.GetBestRegression());
		
		String secondBestFitStr = String.format("%s<br/>R<sup><small>2</small></sup> = %.4f",
				orderFromArrayIndex(currExperiment.GetRegressionArray().indexOf(currExperiment.GetSecondBestRegression())),
				currExperiment.GetSecondBestRegression());
		
		String worstFitStr = String.format("%s<br/>R<sup><small>2</small></sup> = %.4f",
				orderFromArrayIndex(currExperiment.GetRegressionArray().indexOf(currExperiment.GetWorstRegression())),
				currExperiment.GetWorstRegression());
		
		btnBestFit.setText(Html.fromHtml(bestFitStr));
		btnSecondBestFit.setText(Html.fromHtml(secondBestFitStr));
		btnWorstFit.setText(Html.fromHtml(worstFitStr));
		
		
	}
	
	/**
	 * Index 0 maps to zeroth order and 1 to first. Any other value, including -1 when indexOf
	 * finds nothing, maps to second.
	 */
	private String orderFromArrayIndex(int index)
	{
		return index == 0 ? "Zeroth Order Graph" :
			index == 1 ? "First Order Graph" : "Second Order Graph";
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
	
	private void ShowGraphPage()
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, 
				R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);
		FragmentGraphPage newFragment = new FragmentGraphPage();
		// Carries only the "Order" string set in onClick; no IsArrhenius flag is put here.
		newFragment.setArguments(graphBundle);
		ft.replace(R.id.main_fragment, newFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// Only the three fit buttons register this listener, so every click sets "Order" before
		// the graph page opens.
		switch(v.getId())
		{
		case R.id.btnBestFit:
			graphBundle.putString("Order", 
					orderFromArrayIndex(currExperiment.GetRegressionArray().indexOf(currExperiment.GetBestRegression())));
			break;
		case R.id.btnSecondBestFit:
			graphBundle.putString("Order", 
					orderFromArrayIndex(currExperiment.GetRegressionArray().indexOf(currExperiment.GetSecondBestRegression())));
			break;
		case R.id.btnWorstFit:
			graphBundle.putString("Order", 
					orderFromArrayIndex(currExperiment.GetRegressionArray().indexOf(currExperiment.GetWorstRegression())));
			break;
		}
		ShowGraphPage();
	}
	
}
