/*
 * Shows UserEntry rows as read-only text, each row's time and value in two TextViews. getView
 * inflates a row only when no view is handed back. It keeps both TextViews in a holder stored in
 * the view's tag, so reused rows skip findViewById. Each position is its own view type, so a
 * reused view always belongs to the same row.
 */
package com.belnomex.reactionratecalculator;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class OldDataAdapter extends ArrayAdapter<UserEntry> {

    public  OldDataAdapter(Context context, ArrayList<UserEntry> items) {
		super(context, 0, items);
		this.mContext = context;
		this.UserEntryList = items;
		this.valData = new String[100];
	}
	EditText txtValue;
	Context mContext;
	ArrayList<UserEntry> UserEntryList;
	ArrayList<String> strList;
	String[] valData;
	static class ViewHolderItem {        
		TextView txtTime, txtValue;
	}                

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
       
    	 UserEntry entry = getItem(position);
    	 ViewHolderItem viewHolder;
    	 
         if (convertView == null) {                
                 // Casts the context to Activity to reach its inflater, so the adapter must be
                 // built with an Activity.
                 convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.listitem_old_userentry, parent, false);

                 viewHolder = new ViewHolderItem();
                 
                 viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                 viewHolder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
                 
                 convertView.setTag(viewHolder);                                                
         } else {                
                 viewHolder = (ViewHolderItem) convertView.getTag();                
         }
         // Adding an empty string passes a String to setText; a bare int would be read as a string
         // resource id.
         viewHolder.txtTime.setText(entry.getTime()+"");
         viewHolder.txtValue.setText(entry.getValue());
        
         return convertView;
     }                
     
  
     
     /**
      * Each position is its own view type, so a recycled view only comes back to the same row.
      * Android requires every type to be below getViewTypeCount, so rows from 500 on are not
      * recycled.
      */
     @Override
     public int getItemViewType(int position) {
           return position < getViewTypeCount() ? position : IGNORE_ITEM_VIEW_TYPE;
     }
    
     @Override
     public int getViewTypeCount() {        
           return 500;
     }    
	
}
