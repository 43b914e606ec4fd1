package com.belnomex.reactionratecalculator.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnomex.reactionratecalculator.R;

/**
 * About fragment
 * Names the app and says what it does; Back returns to the main screen
 */
public class FragmentAbout extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
