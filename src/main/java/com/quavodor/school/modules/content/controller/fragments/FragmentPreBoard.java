/*
 * Shows a static layout with no data binding or interaction; newInstance and the empty public
 * constructor both just create the fragment.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;

public class FragmentPreBoard extends Fragment{
     
     
     public static FragmentPreBoard newInstance() {
          FragmentPreBoard fragment = new FragmentPreBoard();
          return fragment;
     }
     
     /**
      * The framework recreates fragments through a public no-argument constructor, so this one
      * must stay.
      */
     public FragmentPreBoard() {
     }
     
     @Override
     public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
          View view = inflater.inflate(R.layout.fragment_fragment_pre_board, container, false);
          return view;
     }
}
