/*
 * Binds each Experiment in the list to a row inflated from rowLayout and fills the row's txtName
 * with the run's name. Rows are reused through a holder kept in the view's tag, and a subclass
 * picks another layout by reassigning rowLayout in its constructor.
 */
package com.belnomex.reactionratecalculator;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the saved experiments by name.
 */
public class ExperimentAdapter extends ArrayAdapter<Experiment> {

    public ExperimentAdapter(Context context, ArrayList<Experiment> items) {
		// Resource id 0 is passed because getView is overridden and inflates rowLayout itself.
		super(context, 0, items);
		this.mContext = context;
	}
	Context mContext;
	/** The row layout; it holds txtName. */
	int rowLayout = R.layout.listitem_experiment;
	/**
	 * Kept in the row's tag so that a reused row skips findViewById.
	 */
	static class ViewHolderItem {
		TextView txtName;
	}

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {

    	 Experiment experiment = getItem(position);
    	 ViewHolderItem viewHolder;

         if (convertView == null) {
                 // The cast requires the adapter's context to be an Activity.
                 convertView = ((Activity) mContext).getLayoutInflater().inflate(rowLayout, parent, false);

                 viewHolder = new ViewHolderItem();

                 viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);

                 convertView.setTag(viewHolder);
         } else {
                 viewHolder = (ViewHolderItem) convertView.getTag();
         }
         viewHolder.txtName.setText(experiment.GetName());

         return convertView;
     }
}
