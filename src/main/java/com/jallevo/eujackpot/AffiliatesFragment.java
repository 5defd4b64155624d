/*
 * Shows the affiliates screen: sets navigation title item 16, inflates the layout, binds the
 * banner and loads a web page with the Firebase instance id. onStart reports the screen name.
 */
package com.jallevo.eujackpot;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jallevo.educatednumbers.WebViewLoader;

public class AffiliatesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivityFragment)getActivity()).setNavTitle(16,false);

        View v = inflater.inflate(R.layout.affiliates, container, false);
        // Lets the screen sleep again here, undoing any keep-awake flag left on the shared
        // activity window.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The 16 must match the item passed to setNavTitle above.
        ScreenFactory.bindBanner(MainActivityFragment.dataState,MainActivityFragment.columnStatsHelper,v,16);

        WebViewLoader.load(getActivity(),v,"https://lottery.example",MainActivityFragment.getFirebaseInstanceId());
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        MainActivityFragment.setScreenName(this.getActivity(),getResources().getString(R.string.affiliatesTitle));
    }



}
