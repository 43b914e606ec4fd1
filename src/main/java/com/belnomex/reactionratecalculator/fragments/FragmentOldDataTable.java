/*
 * Lists the entries of the experiment stored as current in Utility through OldDataAdapter, and
 * makes the activity's graphs control visible.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnomex.reactionratecalculator.Experiment;
import com.belnomex.reactionratecalculator.MainActivity;
import com.belnomex.reactionratecalculator.OldDataAdapter;
import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.Utility;

/**
 * Old Data Table fragment
 * Allows the user to view a previous experiment's data
 */
public class FragmentOldDataTable extends Fragment
{
    Context ctx;
    ListView lvOldData;
    OldDataAdapter odAdapter;
    Utility util;

    Experiment currExp;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_old_data_table, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        ctx = getActivity();

        util = new Utility(ctx);

        lvOldData = (ListView) getActivity().findViewById(R.id.lvEntries);
        
        // Reads the experiment chosen on the old experiments screen, which stores it with
        // SetCurrentExperiment before opening this fragment.
        currExp = util.GetCurrentExperiment();

        odAdapter = new OldDataAdapter(ctx, currExp.getEntryList());
        lvOldData.setAdapter(odAdapter);

        // Shows the graphs control here. The old experiments list and the graph page hide it again
        // when they start.
        MainActivity.instance.txtGraphs.setVisibility(View.VISIBLE);
    }
}
