/*
 * Hosts every screen as a fragment in main_fragment, starting with FragmentMain on a fresh launch.
 * It publishes itself through the static instance field. Tapping txtGraphs records GraphPage as
 * the current page and slides in FragmentGraphMenu on the back stack, so Back returns to the
 * previous screen.
 */
package com.belnomex.reactionratecalculator;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belnomex.reactionratecalculator.fragments.FragmentGraphMenu;
import com.belnomex.reactionratecalculator.fragments.FragmentMain;

/**
 * The launcher activity. It holds the header's graph link, the container that every fragment is
 * replaced into, and the ad banner.
 */
public class MainActivity extends FragmentActivity
{
    /**
     * Reassigned on each onCreate, so it refers to the most recently created activity.
     */
    public static MainActivity instance;
    public TextView txtGraphs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        // Shown by FragmentOldDataTable; opens the graph menu for the experiment on screen.
        txtGraphs = (TextView) findViewById(R.id.txtGraphs);
        txtGraphs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showGraphMenu();
            }
        });

        // Runs only on a first launch; after recreation the fragment manager restores the fragment
        // already in the container, and adding another would stack a second one over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment, new FragmentMain())
                    .commit();
        }
    }

    private void showGraphMenu() {

        new Utility(this).SetCurrentPage("GraphPage");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations(R.anim.anim_in_righttoleft, R.anim.anim_out_righttoleft, R.anim.anim_in_lefttoright, R.anim.anim_out_lefttoright);

        ft.replace(R.id.main_fragment, new FragmentGraphMenu());

        ft.addToBackStack(null);
        ft.commit();
    }
}
