package com.jallevo.eujackpot;

import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DrawDataWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Scanner;

/**
 * Imports the draw data bundled with the app (assets/draws.json, shaped as the server's reply
 * {"JsonRespDrawData": [draw, ...]}) into the database with a progress bar, then opens the home
 * screen. Draws stored already stay as they are, unless a re-insert may replace them (the
 * setting usrSettingsAllowBundledDrawDataDelete). Argument "reImportData": true when the user
 * asked on the data screen to insert the bundled data again; a toast then tells how many draws
 * were read.
 */
public class ImportDataFragment extends Fragment {

    /**
     * What a background task of the activity ended with: the draws written, or its error.
     */
    public static class ImportResult {
        /** The draws written. */
        public int count;
        /** The error, or null when the task went well. */
        public String error;
    }

    private ProgressBar progressBar;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.import_data_main, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.importProgress);
        statusText = (TextView) v.findViewById(R.id.importStatus);
        new ImportTask(getActivity().getApplicationContext()).execute();
        return v;
    }

    /**
     * Writes the bundled draws through the draw writer, showing the count done, then goes home.
     */
    private class ImportTask extends AsyncTask<Void, Integer, ImportResult> {

        private final Context context;
        private final String progressFormat;

        ImportTask(Context context) {
            this.context = context;
            this.progressFormat = context.getString(R.string.screensImportDataProgress);
        }

        @Override
        protected ImportResult doInBackground(Void... params) {
            ImportResult result = new ImportResult();
            SQLiteDatabase db = AppUtils.openDatabase(context, MainActivityFragment.dataState, "jallevo.eujackpot.db");
            try (InputStream in = context.getAssets().open("draws.json"); Scanner scanner = new Scanner(in, "UTF-8")) {
                JSONArray draws = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("JsonRespDrawData");
                DrawDataWriter writer = new DrawDataWriter(db);
                // A re-insert replaces the stored bundled draws when the settings allow deleting them.
                boolean replace = getArguments().getBoolean("reImportData")
                        && AppUtils.getPreferences(context).getBoolean("usrSettingsAllowBundledDrawDataDelete", false);
                for (int i = 0; i < draws.length(); i++) {
                    if (replace) {
                        String[] drawId = {draws.getJSONObject(i).getString("drawID")};
                        db.delete(MainActivityFragment.getDrawsTable(), "drawId = ?", drawId);
                        db.delete(MainActivityFragment.getJokersTable(), "drawId = ?", drawId);
                    }
                    writer.insertDraw(draws.getJSONObject(i));
                    publishProgress(i + 1, draws.length());
                }
                result.count = draws.length();
            } catch (Exception e) {
                result.error = e.toString();
                AppUtils.logError("ImportDataFragment", result.error);
            } finally {
                AppUtils.closeDatabase(db);
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setMax(values[1]);
            progressBar.setProgress(values[0]);
            statusText.setText(MessageFormat.format(progressFormat, String.valueOf(values[0]), String.valueOf(values[1])));
        }

        @Override
        protected void onPostExecute(ImportResult result) {
            MainActivityFragment activity = (MainActivityFragment) getActivity();
            if (activity == null) {
                return;
            }
            if (result.error != null) {
                Toast.makeText(activity, MessageFormat.format(context.getString(R.string.screensImportDataFailed), result.error), Toast.LENGTH_LONG).show();
            } else if (getArguments().getBoolean("reImportData")) {
                Toast.makeText(activity, MessageFormat.format(context.getString(R.string.screensImportDataDone), String.valueOf(result.count)), Toast.LENGTH_LONG).show();
            }
            activity.selectNavItem(0);
            activity.updateNavigation(false, false);
        }
    }
}
