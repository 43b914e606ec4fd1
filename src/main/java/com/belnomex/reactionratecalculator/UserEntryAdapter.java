/*
 * Shows UserEntry rows with an editable value field and keeps the typed text in valData, indexed
 * by row position, apart from the entries themselves. A text listener on each inflated row writes
 * every change into valData, and getView puts the stored text back when the row is drawn.
 * GetEntries later turns the non-blank slots into new UserEntry objects, with times derived from
 * their positions.
 */
package com.belnomex.reactionratecalculator;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class UserEntryAdapter extends ArrayAdapter<UserEntry> {

    public UserEntryAdapter(Context context, ArrayList<UserEntry> items) {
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
		TextView txtTime;
		EditText txtValue;
	}                

  public ArrayList<UserEntry> GetEntries(int timeInterval){
	  ArrayList<UserEntry> entryList= new ArrayList<UserEntry>();
	  int index = 0;
	  // Blank or null slots are skipped but still advance index, so times keep their row position.
	  // For example, valData ["0.5", null, "0.3"] with interval 10 gives entries at times 0 and
	  // 20.
	  for(String s : this.valData){
		  int time = index * timeInterval;
		  
		  if(s != null && !s.trim().equals("")){
			  UserEntry ue = new UserEntry(time, s);
			  entryList.add(ue);
		  }
		  index++;
	  }
	  return(entryList);
  }
  
     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
       
    	 UserEntry entry = getItem(position);
    	 // valData grows with the list, so rows added past its length have a slot.
    	 if (position >= valData.length) valData = Arrays.copyOf(valData, position + 1);
    	 ViewHolderItem viewHolder;
    	 
         if (convertView == null) {                
                 // Needs an Activity context, as the read-only adapter does.
                 convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.listitem_userentry, parent, false);

                 viewHolder = new ViewHolderItem();
                 
                 viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                 viewHolder.txtValue = (EditText) convertView.findViewById(R.id.edittext_value);
                 
                 // The listener keeps the position it was created for. That stays correct because
                 // each position has its own view type, so the view is reused only for that same
                 // row.
                 viewHolder.txtValue.addTextChangedListener(new TextWatcher(){

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// Reads the valData field at the moment of typing, so it writes into
							// the array even after getView has enlarged it.
							UserEntryAdapter.this.valData[position] = s.toString();
							
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
                	 
                 });
                 convertView.setTag(viewHolder);                                                
         } else {                
                 viewHolder = (ViewHolderItem) convertView.getTag();                
         }
         viewHolder.txtTime.setText(entry.getTime()+"");
         // setText triggers onTextChanged, which writes the same text back into valData[position].
         viewHolder.txtValue.setText(valData[position]);
        
         return convertView;
     }                
     
  
     
     /**
      * Same rule as the read-only list: rows from getViewTypeCount on are not recycled.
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
