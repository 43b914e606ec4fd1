/*
 * Shows the start menu in portrait with a banner ad and routes its three buttons to new data
 * entry, the saved-experiment list or the about page. Each start also stores a TimeInterval of 10
 * in a preferences file. Every navigation replaces the main_fragment container in a fresh
 * transaction with slide animations and adds it to the back stack, so the back button returns
 * here. When there are no saved experiments, a warning dialog appears instead, and its OK button
 * comes back through the same onClick.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Main Fragment
 * Initial fragment that the user will see upon entering the app
 */
public class FragmentMain extends Fragment implements View.OnClickListener
{
    Context ctx;
    /**
     * The warning dialog is kept in a field so that the btnOK case can dismiss it later.
     */
    Dialog ad;
    Utility util;
    Button btnStartNew, btnOldExperiments, btnAbout;

    /**
     * Set in onStart and used by onClick to begin each transaction.
     */
    FragmentManager fm;
    FragmentTransaction ft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_main, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ctx = getActivity();
        util = new Utility(ctx);

        AdView mAdView = (AdView) getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is made each time the fragment starts.
        mAdView.loadAd(adRequest);

        fm = getFragmentManager();

        // Every start overwrites TimeInterval with 10 in the private preferences file, so any
        // other value saved there earlier is reset whenever this menu appears. commit writes
        // synchronously.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("get",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("TimeInterval", 10);
        editor.commit();

        btnStartNew = (Button) getActivity().findViewById(R.id.btnStartNew);
        btnStartNew.setOnClickListener(this);

        btnOldExperiments = (Button) getActivity().findViewById(R.id.btnViewOld);
        btnOldExperiments.setOnClickListener(this);

        btnAbout = (Button) getActivity().findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings item is consumed without further action, and other items go to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // A transaction can be committed only once, so each tap begins its own.
        ft = fm.beginTransaction();

        switch (v.getId()) {

            case R.id.btnStartNew:

                // Clears the stored current experiment before the data entry fragment opens.
                util.ResetCurrentExperiment();

                // Enter and exit animations for going forward, then the pair used when the back
                // stack pops.
                ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);

                FragmentDataEntry newFragment = new FragmentDataEntry();
                ft.replace(R.id.main_fragment, newFragment);

                ft.addToBackStack(null);
                ft.commit();
                break;

            case R.id.btnViewOld:

                // A null or empty list counts as no saved experiments. In that case the
                // transaction begun above is left uncommitted.
                if(util.GetExperimentList() == null || util.GetExperimentList().size() <= 0) {

                    ad = new Dialog(ctx);
                    ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ad.setContentView(R.layout.prompt_error);

                    TextView txtHeader = (TextView) ad.findViewById(R.id.txtHeader);
                    txtHeader.setText("WARNING!");

                    TextView txtError = (TextView) ad.findViewById(R.id.txtError);
                    txtError.setText("No Previous Experiments Found");

                    ad.show();

                    // Looked up after show(). Its clicks return to this method's btnOK case.
                    Button btnOK = (Button) ad.findViewById(R.id.btnOK);
                    btnOK.setOnClickListener(this);
                }
                else
                {
                    ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);

                    FragmentOldExperiments oldExpFragment = new FragmentOldExperiments();
                    ft.replace(R.id.main_fragment, oldExpFragment);

                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;

            case R.id.btnAbout:

                ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);

                FragmentAbout aboutFragment = new FragmentAbout();
                ft.replace(R.id.main_fragment, aboutFragment);

                ft.addToBackStack(null);
                ft.commit();

                break;

            case R.id.btnOK:

                if(ad != null && ad.isShowing())
                    ad.dismiss();

                break;
        }
    }
}
