/*
 * Opens the system document picker when the button is pressed and reads the chosen file line by
 * line as UTF-8. Each run of digits on a line becomes one value with its leading zeros dropped. A
 * line with exactly one plus maxNumbers plus maxJokers values is inserted as a user_archive row
 * dated today and listed. The done message counts the inserted lines. A read or insert error ends
 * the loop and lists the lines inserted before it under the failure message.
 */
package com.jallevo.eujackpot;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Import, navigation item 8: stores the columns of a CSV file the user picks in the user archive.
 * A line is a column when it holds exactly a draw id, the main numbers and the jokers (as the
 * Export screen writes them, any separator, leading zeros or not); other lines, such as headers,
 * are skipped.
 */
public class ImportFragment extends ScreenFragment implements View.OnClickListener {

    public ImportFragment() {
        super(8, R.layout.screen_list, null);
    }

    @Override
    void fill() {
        showButton(R.string.screensImportButton, this);
        show(getString(R.string.screensImportHint), new ArrayList<String>());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Request code 8 is the one onActivityResult checks for.
        startActivityForResult(intent, 8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick is ignored.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            AppSettings.GenerateLimits limits = MainActivityFragment.dataState.limits;
            // Every row from this import gets the same created date, formatted with Locale.US.
            String created = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            ArrayList<String> rows = new ArrayList<>();
            SQLiteDatabase db = openDatabase();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getActivity().getContentResolver().openInputStream(data.getData()), StandardCharsets.UTF_8))) {
                // Separators are never parsed: any non-digit text splits values, so "07;12" gives
                // 7 and 12 and a minus sign is dropped. A digit run too long for int throws
                // NumberFormatException, which is caught below as a RuntimeException.
                Pattern number = Pattern.compile("\\d+");
                String line;
                while ((line = reader.readLine()) != null) {
                    List<String> values = new ArrayList<>();
                    for (Matcher m = number.matcher(line); m.find(); ) {
                        values.add(String.valueOf(Integer.parseInt(m.group())));
                    }
                    // With 5 numbers and 2 jokers a column needs 8 values. The Export header line
                    // Draw;N1;..;N5;J1;J2 yields only the 7 values 1..5,1,2, and a positions line
                    // yields the same 7, so both are skipped.
                    if (values.size() == 1 + limits.maxNumbers + limits.maxJokers) {
                        ContentValues column = new ContentValues();
                        column.put("drawId", Integer.parseInt(values.get(0)));
                        column.put("numbers", TextUtils.join(",", values.subList(1, 1 + limits.maxNumbers)));
                        column.put("jokers", TextUtils.join(",", values.subList(1 + limits.maxNumbers, values.size())));
                        column.put("created", created);
                        // insertOrThrow throws SQLException, a RuntimeException, when the insert
                        // fails; that ends the import at this line.
                        db.insertOrThrow("user_archive", null, column);
                        rows.add(TextUtils.join(" ", values));
                    }
                }
                show(MessageFormat.format(getString(R.string.screensImportDone), String.valueOf(rows.size())), rows);
            } catch (IOException | RuntimeException e) {
                AppUtils.logError("ImportFragment", e.toString());
                show(MessageFormat.format(getString(R.string.screensImportFailed), e.getMessage()), rows);
            } finally {
                // Runs on success and on failure, so the database is closed either way.
                AppUtils.closeDatabase(db);
            }
        }
    }
}
