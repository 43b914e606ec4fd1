/*
 * Lists saved experiments and acts on the one the user taps, through a dialog that offers its data
 * table, its graphs, deletion or cancel. The tapped experiment is kept in currExp and the open
 * dialog in ad. Every dialog button except the error dialog's OK goes to the shared onClick.
 * Before it opens the graphs or the data table, it stores currExp as Utility's current experiment,
 * which those screens read. The Arrhenius button needs at least three listed experiments and a
 * confirmation before the Arrhenius menu opens.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belnomex.reactionratecalculator.Experiment;
import com.belnomex.reactionratecalculator.ExperimentAdapter;
import com.belnomex.reactionratecalculator.MainActivity;
import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.Utility;

import java.util.ArrayList;

/**
 * Old Experiments fragment
 * Displays the user's list of saved experiments
 */
public class FragmentOldExperiments extends Fragment implements View.OnClickListener
{
    Context ctx;
    /**
     * Only the latest dialog is tracked. Each Show method or item tap replaces it, and CloseDialog
     * dismisses whatever it holds.
     */
    Dialog ad;
    Utility util;
    Experiment currExp;

    ListView lvExperiments;
    TextView btnArrhenius;

    ArrayList<Experiment> ExperimentList;
    ExperimentAdapter experimentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_old_experiments, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        ctx = getActivity();
        util = new Utility(ctx);

        // Hides the graphs control that FragmentOldDataTable shows.
        MainActivity.instance.txtGraphs.setVisibility(View.INVISIBLE);

        btnArrhenius = (TextView) getActivity().findViewById(R.id.btnArrhenius);
        btnArrhenius.setOnClickListener(this);

        ExperimentList = util.GetExperimentList();

        lvExperiments = (ListView) getActivity().findViewById(R.id.lvExperiments);

        // A null list leaves the view with no adapter and no item clicks. The list view then
        // counts zero rows, so the Arrhenius button shows the error.
        if (ExperimentList != null) {

            experimentAdapter = new ExperimentAdapter(ctx, ExperimentList);
            lvExperiments.setAdapter(experimentAdapter);
            lvExperiments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ad = new Dialog(ctx);
                    ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ad.setContentView(R.layout.prompt_experiment_chosen);

                    ad.show();

                    // Kept for whichever dialog button is pressed next, since graphs, data table
                    // and delete all act on it.
                    currExp = (Experiment) lvExperiments.getItemAtPosition(position);

                    Button btnCancel = (Button) ad.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(FragmentOldExperiments.this);

                    Button btnDataTable = (Button) ad.findViewById(R.id.btnDataTable);
                    btnDataTable.setOnClickListener(FragmentOldExperiments.this);

                    Button btnGraphs = (Button) ad.findViewById(R.id.btnGraphs);
                    btnGraphs.setOnClickListener(FragmentOldExperiments.this);

                    Button btnDelete = (Button) ad.findViewById(R.id.btnDelete);
                    btnDelete.setOnClickListener(FragmentOldExperiments.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnArrhenius:

                // The count comes from the list view, so two rows give the error and three or more
                // ask for confirmation.
                if(lvExperiments.getCount() < 3){

                    ShowErrorDialog();
                }
                else{

                    ShowConfirmDialog();
                }

                break;

            case R.id.btnGraphs:

                // The experiment is stored before navigating, because the next screens read it
                // back from Utility.
                util.SetCurrentExperiment(currExp);
                showGraphMenu();
                CloseDialog();

                break;

            case R.id.btnCancel:

                CloseDialog();

                break;

            // Only the confirmation dialog routes btnOK here, because the error dialog's OK has
            // its own listener.
            case R.id.btnOK:

                CloseDialog();
                showArrheniusMenu();

                break;

            case R.id.btnDataTable:

                util.SetCurrentExperiment(currExp);
                showDataTable();
                CloseDialog();

                break;

            case R.id.btnDelete:

                DeleteExperiment();

                break;
        }
    }

    private void ShowConfirmDialog(){

        ad = new Dialog(ctx);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.prompt_arrhenius_confirm);

        ad.show();

        Button btnCancel = (Button) ad.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        Button btnConfirm = (Button) ad.findViewById(R.id.btnOK);
        btnConfirm.setOnClickListener(this);
    }

    private void ShowErrorDialog(){

        ad = new Dialog(ctx);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.prompt_error);

        ad.show();

        TextView txtError = (TextView) ad.findViewById(R.id.txtError);
        txtError.setText("Not enough experiments to plot the Arrhenius equation. A minimum of three is required.");

        Button btnOK = (Button) ad.findViewById(R.id.btnOK);
        // This listener only closes the dialog, so pressing OK after the error never reaches the
        // btnOK case that opens the Arrhenius menu.
        btnOK.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                CloseDialog();
            }
        });
    }

    private void CloseDialog(){

        if(ad != null && ad.isShowing())
            ad.dismiss();
    }

    private void DeleteExperiment() {

        // Removes the first element equal to currExp, refreshes the list view, and then saves the
        // shortened list so the deletion lasts.
        ExperimentList.remove(currExp);
        experimentAdapter.notifyDataSetChanged();
        util.SaveExperimentList(ExperimentList);

        CloseDialog();
    }

    private void showArrheniusMenu(){

        // The page name is stored before the fragment is replaced, and FragmentGraphPage reads the
        // current page when it starts.
        util.SetCurrentPage("ArrheniusMenu");

        FragmentManager fm;
        FragmentTransaction ft;

        fm = getFragmentManager();
        ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);

        FragmentArrheniusMenu newFragment = new FragmentArrheniusMenu();
        ft.replace(R.id.main_fragment, newFragment);

        ft.addToBackStack(null);
        ft.commit();
    }

    private void showGraphMenu(){

        // Recorded as GraphPage before the graph menu opens.
        util.SetCurrentPage("GraphPage");

        FragmentManager fm;
        FragmentTransaction ft;

        fm = getFragmentManager();
        ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);

        FragmentGraphMenu newFragment = new FragmentGraphMenu();
        ft.replace(R.id.main_fragment, newFragment);

        ft.addToBackStack(null);
        ft.commit();
    }

    private void showDataTable() {

        // Unlike the two menus above, this path stores no page name.
        FragmentManager fm;
        FragmentTransaction ft;

        fm = getFragmentManager();
        ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);

        FragmentOldDataTable newFragment = new FragmentOldDataTable();
        ft.replace(R.id.main_fragment, newFragment);

        ft.addToBackStack(null);
        ft.commit();
    }
}
