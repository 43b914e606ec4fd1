/*
 * Lets the user tick experiments from a stored list and, once at least three are ticked, hands
 * them to the graph page for an Arrhenius plot. onStart rebuilds everything each time the fragment
 * becomes visible: it loads the list through Utility, binds it to the list view and starts an
 * empty selection that item taps toggle. onClick serves both the Continue button and the OK button
 * of the error dialog, which registers this fragment as its listener.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.reactionratecalculator.ArrheniusAdapter;
import com.belnomex.reactionratecalculator.Experiment;
import com.belnomex.reactionratecalculator.MainActivity;
import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.Utility;

import java.util.ArrayList;

public class FragmentArrheniusMenu extends Fragment implements OnClickListener{

	Context ctx;

	ArrayList<Experiment> ExperimentList;
	/**
	 * Kept in tap order. An experiment is in it at most once, because a second tap removes it.
	 */
	ArrayList<Experiment> SelectedExperimentsList;
	Experiment currExp;

	Utility util;

	TextView btnContinue;

	ListView lvExperiments;

	ArrheniusAdapter arrheniusAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_arrhenius_menu, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		this.ctx = getActivity();
		util = new Utility(ctx);
		
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		MainActivity.instance.txtGraphs.setVisibility(View.INVISIBLE);
		
		btnContinue = (TextView)getActivity().findViewById(R.id.btnContinue);
		
		btnContinue.setOnClickListener(this);
		
		// Reset on every onStart, so coming back from the graph page through the back stack starts
		// with nothing selected.
		SelectedExperimentsList = new ArrayList<Experiment>();
		
		ExperimentList = util.GetExperimentList();
		
		// When Utility returns no list, no adapter or item listener is set and the list view stays
		// empty.
		if (ExperimentList != null)
		{
			lvExperiments = (ListView) getActivity().findViewById(R.id.lvExperiments);
			arrheniusAdapter = new ArrheniusAdapter(ctx, ExperimentList);
			lvExperiments.setAdapter(arrheniusAdapter);
			lvExperiments.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					currExp = (Experiment)lvExperiments.getItemAtPosition(position);
					
					ImageView imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
					
					// indexOf compares with equals, so membership follows Experiment's equality,
					// and the tick image in the tapped row mirrors the result.
					if (SelectedExperimentsList.indexOf(currExp) >= 0)
					{
						SelectedExperimentsList.remove(currExp);
						imgCheck.setVisibility(View.INVISIBLE);
					}
					else
					{
						SelectedExperimentsList.add(currExp);
						imgCheck.setVisibility(View.VISIBLE);
					}
					
				}
			});
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnContinue:
			// Two or fewer selections open the error dialog and nothing is saved. For example, 2
			// ticked shows the dialog and 3 ticked opens the graph page.
			if (SelectedExperimentsList.size() < 3)
				ShowErrorDialog();
			else
			{
				// The page is stored before the experiments, and showGraphPage then overwrites it,
				// so "GraphPage" is the value left after navigating.
				util.SetCurrentPage("ArrheniusMenu");
				util.SetArrheniusExperiments(SelectedExperimentsList);
				showGraphPage();
			}
			break;
		case R.id.btnOK:
			CloseDialog();
			break;
		}
	}
	
	/**
	 * Holds the latest error dialog so CloseDialog can dismiss it; each ShowErrorDialog call
	 * replaces the reference.
	 */
	Dialog ad;
	private void ShowErrorDialog()
	{
		ad = new Dialog(ctx);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.prompt_error);

		ad.show();

		TextView tvError = (TextView)ad.findViewById(R.id.txtError);
		tvError.setText("Not enough experiments to plot the Arrhenius equation. A minimum of three is required.");
		Button btnOK = (Button) ad.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
	}
	
	private void CloseDialog(){
		if (ad != null && ad.isShowing())
			ad.dismiss();
	}
	
	private void showGraphPage()
	{
		util.SetCurrentPage("GraphPage");

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, 
				R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);
		FragmentGraphPage newFragment = new FragmentGraphPage();

		Bundle graphBundle = new Bundle();
		// The flag is the only argument passed. The selected experiments go through Utility, saved
		// in onClick before this call.
		graphBundle.putBoolean("IsArrhenius", true);
		newFragment.setArguments(graphBundle);

		ft.replace(R.id.main_fragment, newFragment);
		// Adding to the back stack lets Back return to this menu, which then runs onStart again.
		ft.addToBackStack(null);
		ft.commit();
	}

}
