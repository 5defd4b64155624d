/*
 * Data management screen whose buttons share one click handler: backup, restore from a user-picked
 * file, deleting the user archive, an internet draws update, and re-inserting draw data through
 * the activity. onCreateView wires the buttons and creates the DataManager. Restore goes through
 * the system document picker and finishes in onActivityResult. The database file name is repeated
 * in each DataManager call.
 */
package com.jallevo.eujackpot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.jallevo.educatednumbers.ConnectivityChecker;
import com.jallevo.educatednumbers.DataManager;
import com.jallevo.educatednumbers.WebViewLoader;

public class DataInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated layout, kept for onClick and onActivityResult, which look up the data buttons
     * through it.
     */
    private View rootView;

    /**
     * Created in onCreateView; backup and the internet update use it, so they rely on the view
     * having been created.
     */
    DataManager dataManager;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Request code 9 must match the startActivityForResult call in onClick, and a cancelled
        // pick does nothing. The database name must match the one given to the DataManager
        // constructor.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) { // response to request to choose a file
            DataManager.restoreFromFile(getActivity(),MainActivityFragment.dataState,"jallevo.eujackpot.db",rootView,ScreenFactory.isUpdating,MainActivityFragment.getNavItems(),MainActivityFragment.getDrawerList(),intentData) ;
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnBackup) {
            dataManager.backup((Button)rootView.findViewById(R.id.btnBackup),(Button)rootView.findViewById(R.id.btnRestore),(Button)rootView.findViewById(R.id.btnDeleteUserArchive));
        } else if (v.getId() == R.id.btnRestore) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, 9);
        } else if (v.getId() == R.id.btnDeleteUserArchive) {
            DataManager.deleteUserArchive(getActivity(),MainActivityFragment.dataState,"jallevo.eujackpot.db",rootView,ScreenFactory.isUpdating,MainActivityFragment.getNavItems(),MainActivityFragment.getDrawerList());
        } else if (v.getId() == R.id.doInternetUpdate) {
            ConnectivityChecker conChecker=new ConnectivityChecker(getActivity()) ;
            // When offline no update starts, and a long toast shows the no-internet title and
            // message on two lines.
            if (conChecker.isConnected()) {
                ((MainActivityFragment)getActivity()).checkForDrawsUpdateWithButtons(getActivity(),dataManager,(Button)rootView.findViewById(R.id.btnBackup),(Button)rootView.findViewById(R.id.btnRestore),(Button)rootView.findViewById(R.id.btnDeleteUserArchive));
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.noInternetTitle)+"\n"+getResources().getString(R.string.noInternetMsg), Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.btnReInsertDrawData) {
            ((MainActivityFragment)getActivity()).applyServerResponse(null,null,null,null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivityFragment)getActivity()).setNavTitle(9,true);
        View v = inflater.inflate(R.layout.data_info_main, container, false);
        // Set here because DataManager and setupUpdateButton below are given rootView.
        rootView = v;

        // The 9 must match the item passed to setNavTitle above.
        ScreenFactory.bindBanner(MainActivityFragment.dataState,MainActivityFragment.columnStatsHelper,v,9);

        Button backup = (Button)v.findViewById(R.id.btnBackup);
        backup.setOnClickListener(this);
        Button restore = (Button)v.findViewById(R.id.btnRestore);
        restore.setOnClickListener(this);
        Button doInternetUpdate = (Button)v.findViewById(R.id.doInternetUpdate);
        doInternetUpdate.setOnClickListener(this);
        Button delete = (Button)v.findViewById(R.id.btnDeleteUserArchive);
        delete.setOnClickListener(this);

        Button btnReInsert = (Button)v.findViewById(R.id.btnReInsertDrawData);
        btnReInsert.setOnClickListener(this);

        DataManager.setupUpdateButton(getActivity(),doInternetUpdate,rootView);

        // Receives isUpdating by value, so it sees the flag as it is now and not later changes.
        dataManager = new DataManager(getActivity(),"jallevo.eujackpot.db",MainActivityFragment.dataState,rootView,ScreenFactory.isUpdating) ;
        dataManager.setupButtons(backup,restore,delete);

        WebViewLoader.load(getActivity(),v,"https://lottery.example",MainActivityFragment.getFirebaseInstanceId());
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        MainActivityFragment.setScreenName(this.getActivity(),getResources().getString(R.string.screenDataInfo));
    }


}
