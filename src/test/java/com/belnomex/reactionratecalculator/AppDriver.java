/*
 * Base class for the screen tests: each test gets a freshly started MainActivity and drives it
 * through clicks, typed text, list-row taps and Back. Each action except typing drains the main
 * looper, so fragment commits and dialogs have taken effect before the next assertion. The dialog
 * helpers always act on the latest dialog shown, so they must be called in the order the dialogs
 * appear.
 */
package com.belnomex.reactionratecalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Starts the app from MainActivity and drives it as a user would: taps, typing and Back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    /** A first-order decay, k = 0.05 s⁻¹, read every 10 s. */
    static final String[] FIRST_ORDER = {"0.8", "0.485", "0.294", "0.179", "0.108"};

    protected ActivityController<MainActivity> app;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // setup runs create, start, postCreate, resume and visible, which queues the first
        // fragment commit; idle then runs it.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        idle();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as pending fragment transactions and
        // posted work from clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    protected void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    protected static void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    protected View row(int listId, int position) {
        ListView list = view(listId);
        // A ListView holds views only for rows on screen, so the position is shifted by the first
        // visible one; a row scrolled out of view has no child here.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected String rowText(int listId, int position, int id) {
        return ((TextView) row(listId, position).findViewById(id)).getText().toString();
    }

    protected void tapRow(int listId, int position) {
        ListView list = view(listId);
        // Goes through the list's item click listener with the row's own view, as a real tap
        // would.
        list.performItemClick(row(listId, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Start New and data entry (path length, counts 1, °C), past both instruction dialogs. */
    protected void startExperiment(String interval, String celsius) {
        tap(R.id.btnStartNew);
        // Closes the instructions dialog that opens with data entry.
        tapInDialog(R.id.btnOK);
        type(R.id.txtTime, interval);
        type(R.id.txtLength, "1");
        type(R.id.txtAbsorb, "1");
        type(R.id.txtNonAbsorb, "1");
        type(R.id.txtTemp, celsius);
        tap(R.id.btnContinue);
        // Closes the dialog that appears with the readings screen.
        tapInDialog(R.id.btnOK);
    }

    protected void enterReadings(String... values) {
        for (int i = 0; i < values.length; i++) {
            // Each value goes into the EditText of the visible row at the same position, starting
            // from row 0.
            rowValue(i).setText(values[i]);
        }
    }

    protected EditText rowValue(int position) {
        return (EditText) row(R.id.lvEntries, position).findViewById(R.id.edittext_value);
    }

    /** Save, the name prompt, then OK on the success dialog. */
    protected void saveAs(String name) {
        tap(R.id.btnSave);
        typeName(name);
        tapInDialog(R.id.btnOK);
        tapInDialog(R.id.btnOK);
    }

    /** Types the run's name into the name prompt. */
    protected static void typeName(String name) {
        ((EditText) dialog().findViewById(R.id.txtName)).setText(name);
    }

    /** A whole new experiment, saved, then Back twice to the main screen. */
    protected void saveRun(String name, String celsius, String... readings) {
        startExperiment("10", celsius);
        enterReadings(readings);
        saveAs(name);
        // The first Back returns to data entry and the second to the main screen.
        back();
        back();
    }

    protected ArrayList<Experiment> saved() {
        // Reads the stored runs back; the result is null before the first save.
        return new Utility(activity).GetExperimentList();
    }
}
