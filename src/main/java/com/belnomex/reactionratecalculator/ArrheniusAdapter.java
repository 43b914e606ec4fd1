package com.belnomex.reactionratecalculator;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists the saved experiments for the Arrhenius selection. Each row also holds a check mark,
 * imgCheck, that is invisible until FragmentArrheniusMenu shows it on a tap.
 */
public class ArrheniusAdapter extends ExperimentAdapter {

    public ArrheniusAdapter(Context context, ArrayList<Experiment> items) {
		super(context, items);
		this.rowLayout = R.layout.listitem_arrhenius;
	}

     /**
      * The check mark lives in the row view, so each position is its own view type and a row's view
      * only comes back to that row.
      */
     @Override
     public int getItemViewType(int position) {
           return position;
     }

     @Override
     public int getViewTypeCount() {
           return 500;
     }
}
