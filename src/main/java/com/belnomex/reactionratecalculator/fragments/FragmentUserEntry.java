/*
 * Lets the user type timed absorbance readings into a list, checks them, and turns them into an
 * experiment holding zero, first and second order series of time against concentration, ln
 * concentration and 1/concentration. onStart wires the list, the toggle and the buttons, and
 * onClick sends each tap to a path: add a row, name and store the experiment, or set it as current
 * and open the graph menu. checkData must run before saveData, because it fills ListToSave. The
 * field ad holds one dialog at a time, and the error, name prompt, limit and instruction dialogs
 * all reuse it.
 */
package com.belnomex.reactionratecalculator.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belnomex.reactionratecalculator.Experiment;
import com.belnomex.reactionratecalculator.GraphDataPoint;
import com.belnomex.reactionratecalculator.R;
import com.belnomex.reactionratecalculator.UserEntry;
import com.belnomex.reactionratecalculator.UserEntryAdapter;
import com.belnomex.reactionratecalculator.Utility;

import java.util.ArrayList;

public class FragmentUserEntry extends Fragment implements View.OnClickListener
{

	/**
	 * Holds whichever dialog was shown last. Dialog buttons wired to this fragment close it
	 * through onClick.
	 */
	Dialog ad;
	ToggleButton toggleCustom;

    UserEntryAdapter userEntryAdapter;
    ArrayList<UserEntry> UserEntryList;

    /**
     * Filled by checkData and read by saveData and ProcessInfo.
     */
    ArrayList<UserEntry> ListToSave;

    /**
     * Built by saveData. ProcessInfo adds points to its series, and the name prompt names and
     * stores it.
     */
    Experiment newExperiment;
	String ExperimentName = "";
    EditText txtName;
    /**
     * Starts true and then follows the toggle's checked state. saveData copies it into the
     * experiment.
     */
    boolean isCustom = true;
    ListView lvEntries;
    Context ctx;
    Utility util;

    ArrayList<GraphDataPoint> ZeroOrder,FirstOrder,SecondOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_user_entry, container, false);
    }

    /**
     * Loaded on save only to count the stored experiments against the limit of ten.
     */
    ArrayList<Experiment> CurrentExperimentList;

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The views are looked up through the activity, which works here because onStart runs
        // after onCreateView has inflated the layout.
        TextView txtNewEntry = (TextView)getActivity().findViewById(R.id.txtNewEntry);
        txtNewEntry.setOnClickListener(this);

        TextView txtSaveEntry = (TextView)getActivity().findViewById(R.id.btnSave);
        txtSaveEntry.setOnClickListener(this);

        TextView btnGraphs = (TextView)getActivity().findViewById(R.id.btnGraphs);
        btnGraphs.setOnClickListener(this);

        ctx = this.getActivity();
        util = new Utility(ctx);

        // The instructions appear once. The flag is cleared right after they are shown.
        if(util.ShouldShowUserEntryInstructions())
        {
            ShowInstructionsDialog();
            util.SetUserEntryInstructionsShown(false);
        }

        lvEntries = (ListView)getActivity().findViewById(R.id.lvEntries);

        toggleCustom = (ToggleButton)getActivity().findViewById(R.id.toggleCustom);
        toggleCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    isCustom = true;
                } else{
                    isCustom = false;
                }
            }
        });

        // Reopening with a current experiment resumes its entries. Otherwise the default list is
        // shown. A later start keeps the adapter, and with it the readings typed so far.
        if (userEntryAdapter == null) {
            UserEntryList = util.GetCurrentExperiment() != null ? util.GetCurrentExperiment().getEntryList() : UserEntry.GetDefaultList(ctx);
            userEntryAdapter = new UserEntryAdapter(ctx,UserEntryList);
        }
        lvEntries.setAdapter(userEntryAdapter);

    }

    private void addUserEntryRow()
    {
        // The new row's time is the last row's time plus the stored interval, which defaults to
        // 10. For example, 40 + 10 gives 50. The list must hold at least one row.
        int LastTime = UserEntryList.get(UserEntryList.size()-1).getTime();
        int timeInterval = ctx.getSharedPreferences("get",Context.MODE_PRIVATE).getInt("TimeInterval",10);
        UserEntry newEntry = new UserEntry(LastTime+timeInterval);
        UserEntryList.add(newEntry);
        userEntryAdapter.notifyDataSetChanged();
    }

    private boolean checkData()
    {
        // Asks the adapter for the rows to save, passing the configured time interval.
        ListToSave = userEntryAdapter.GetEntries(util.GetTimeInterval());

        // At least five readings are required. Fewer than that gives the insufficient-data error.
        if(ListToSave.size() >= 5)
        {
            double prevNum = Double.parseDouble(ListToSave.get(0).getValue());

            boolean isIdentical = true;

            // The loop stops at the first value that differs from the first reading. Readings of
            // 0.8, 0.8 and 0.7 pass, so only a list whose values are all equal is rejected.
            for(UserEntry entry : ListToSave)
            {

                double num = Double.parseDouble(entry.getValue());
                if(num != prevNum)
                {
                    isIdentical = false;
                    break;
                }
                prevNum = num;

            }

            if(!isIdentical)
            {
                return true;
            }
            else
            {
                showError(getString(R.string.str_identical));
                return false;
            }
        }
        else
        {
            showError(getString(R.string.str_insufficient));
            return false;
        }
    }

    private void saveData()
    {
        // Time interval, path length, absorbing and non-absorbing settings, temperature and its
        // unit come from Utility. The readings come from ListToSave.
        newExperiment = new Experiment(util.GetTimeInterval(),util.GetLength(),util.GetAbsorb(),util.GetNonAbsorb(),util.GetTemperature(),util.GetTemperatureUnit(),ListToSave);
        // Epsilon is taken from the first reading, so that reading's concentration is 1 / length.
        // With a first reading of 0.8 and length 1, a reading of 0.4 gives 0.4 / (0.8 × 1) = 0.5.
        newExperiment.SetEpsilon(Double.parseDouble(ListToSave.get(0).getValue()));

        newExperiment.setIsCustom(isCustom);

        // The three point series are filled before any slope or intercept setter is called.
        ProcessInfo(ListToSave);

        newExperiment.SetZeroOrderSlope();
        newExperiment.SetZeroOrderIntercept();
        newExperiment.SetFirstOrderSlope();
        newExperiment.SetFirstOrderIntercept();
        newExperiment.SetSecondOrderSlope();
        newExperiment.SetSecondOrderIntercept();
        // The regression array is built only after all six slopes and intercepts are set, and it
        // is ranked after that.
        newExperiment.BuildRegressionArray();
        newExperiment.SetBestRegression();
       
        newExperiment.SetSecondBestRegression();
        newExperiment.SetWorstRegression();

    }

    private void showError(String txt)
    {
        // Creates the dialog on first use. Later calls reuse it and swap its layout.
        if (ad == null)
        {
            ad = new Dialog(ctx);
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ad.setContentView(R.layout.prompt_user_entry_error);

        TextView tvText = (TextView)ad.findViewById(R.id.tvText);
        tvText.setText(txt);

        Button btnOK = (Button)ad.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (ad != null && ad.isShowing())
                {
                    ad.dismiss();
                }
            }
        });
        ad.show();
    }

    /**
     * When removeLast is true, Utility is told to remove the last stored experiment while saving.
     * That value comes only from the Replace button of the limit dialog.
     */
    private void showPrompt(final boolean removeLast)
    {
        if (ad == null)
        {
            ad = new Dialog(ctx);
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ad.setContentView(R.layout.prompt_user_entry_input);
        ad.show();

        // The experiment is built while the prompt is open, so it is ready when OK is pressed.
        saveData();

        txtName = (EditText)ad.findViewById(R.id.txtName);

        Button btnCancel = (Button)ad.findViewById(R.id.btnCancel);
        // Cancel goes through onClick, which closes ad without saving.
        btnCancel.setOnClickListener(this);

        Button btnOK = (Button)ad.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExperimentName = txtName.getText().toString();

                // A blank or whitespace-only name gives a toast, and the prompt stays open.
                if(ExperimentName.trim().equals(""))
                {
                    Toast.makeText(ctx,"Please enter a name",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    newExperiment.SetName(ExperimentName);
                    util.SaveExperiment(newExperiment,removeLast);

                    if (ad != null && ad.isShowing())
                    {
                        ad.dismiss();
                    }

                    ShowSuccessDialog();
                }
            }
        });
    }

    private void ShowSuccessDialog()
    {
        // Uses its own dialog, so it stays apart from ad and survives ad being dismissed just
        // before it.
        final Dialog successAd = new Dialog(ctx);
        successAd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        successAd.setContentView(R.layout.prompt_user_entry_success);
        Button btnOK = (Button)successAd.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("!!! CLICK","Click from A");
                if (successAd != null && successAd.isShowing())
                {
                    successAd.dismiss();
                }

            }
        });
        successAd.show();
    }

    public void ProcessInfo(ArrayList<UserEntry> EntryList)
    {
        ZeroOrder = new ArrayList<>();
        FirstOrder = new ArrayList<>();
        SecondOrder = new ArrayList<>();

        for(UserEntry currentEntry : EntryList)
        {
            // Concentration from absorbance: A / (epsilon * path length)
            double currentAbsorbance = Double.parseDouble(currentEntry.getValue());
            // A zero absorbance gives concentration 0, which makes the ln point -Infinity and
            // the 1/c point Infinity.
            double concentration = currentAbsorbance / (newExperiment.GetEpsilon() * newExperiment.getLength());

            newExperiment.GetZeroOrder().add(new GraphDataPoint(currentEntry.getTime(),concentration));
            // For a concentration of 0.5, this adds ln = -0.693 here and 1/c = 2 on the next
            // line.
            newExperiment.GetFirstOrder().add(new GraphDataPoint(currentEntry.getTime(), Math.log(concentration)));
            newExperiment.GetSecondOrder().add(new GraphDataPoint(currentEntry.getTime(),1 / concentration));
        }

    }

    private void showGraphMenu()
    {
        // Records through Utility that the graph page is now the current page.
        util.SetCurrentPage("GraphPage");
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_in_righttoleft,R.anim.anim_out_righttoleft,R.anim.anim_in_lefttoright,R.anim.anim_out_lefttoright);

        FragmentGraphMenu newFragment = new FragmentGraphMenu();

        ft.replace(R.id.main_fragment, newFragment);
        // Adding to the back stack lets Back return to this entry screen.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The settings item is reported as handled but does nothing here.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {

            case R.id.txtNewEntry:
                addUserEntryRow();
                break;
            case R.id.btnSave:
                if(checkData())
                {

                    // A missing stored list counts as zero experiments.
                    CurrentExperimentList = util.GetExperimentList();
                    if(CurrentExperimentList == null) CurrentExperimentList = new ArrayList<Experiment>();
                    // Below ten stored experiments the name prompt opens. At ten or more, the
                    // limit dialog offers Replace or Cancel.
                    if(CurrentExperimentList.size() < 10)
                    {
                        showPrompt(false);
                    }
                    else
                    {
                        ShowMaxExperimentError();
                    }
                }
                break;
            case R.id.btnGraphs:
                if(checkData())
                {
                    // The graph path builds the experiment and makes it current without naming or
                    // storing it.
                    saveData();
                    util.SetCurrentExperiment(newExperiment);
                    showGraphMenu();
                }
                break;
            case R.id.btnCancel:

               if (ad != null && ad.isShowing())
                {
                    ad.dismiss();
                }

                break;
            // Only the instructions dialog routes its OK here. The error, prompt and success
            // dialogs give their OK buttons their own listeners.
            case R.id.btnOK:
                if (ad != null && ad.isShowing())
                {
                    ad.dismiss();
                }
                break;
            case R.id.btnReplace:
                // Replacing opens the name prompt with removeLast set, so the new experiment is
                // stored in place of the last one.
                showPrompt(true);
                break;
        }
        
    }

    private void ShowMaxExperimentError()
    {
        // Always makes a new dialog and stores it in ad, in place of any earlier one.
        ad = new Dialog(ctx);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.prompt_max_experiment_error);
        ad.show();

        Button btnCancel = (Button)ad.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        Button btnReplace = (Button)ad.findViewById(R.id.btnReplace);
        btnReplace.setOnClickListener(this);
    }

    private void ShowInstructionsDialog()
    {
        // Always makes a new dialog in ad. Its OK button is handled by the btnOK case in onClick.
        ad = new Dialog(ctx);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.prompt_user_entry_instructions);
        ad.show();

        Button btnOK = (Button)ad.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
    }

}
