/*
 * Fetches a user's lottery draw results, turns the JSON into DrawResult rows and shows them in a
 * RecyclerView with a horizontal country picker, a search field and a sort menu. shareNumbers
 * starts SharedNumbersTask: onPreExecute locks the UI, doInBackground fetches the JSON, and
 * onPostExecute parses it, builds the picker and wires the listeners. Every later change rebuilds
 * the list through buildDrawList from the same rawElements, the checked picker items, the search
 * text and the sort mode. The sort mode is kept as the enabled state of the filter popup's sort
 * items. Tapping a row opens a popup to launch the game's app, its store page or its website.
 */
package com.jallevo.educatednumbers;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryHelper {

    /**
     * Keeps, in their original order, the rows whose country code appears in filterNames. Header
     * rows are kept too, since they carry the code of their country. An empty filterNames would
     * give an empty list, so buildDrawList calls this only when at least one country is checked.
     */
    private static ArrayList<DrawResult> filterByNames(ArrayList<DrawResult> elements, ArrayList<String> filterNames) {
        ArrayList<DrawResult> selectedElements = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            if (filterNames.contains(elements.get(i).getCountryCode())) selectedElements.add(elements.get(i));
        }
        return selectedElements;
    }

    /**
     * Maps a two-letter country code from the server to its flag drawable. Any code not listed,
     * such as "xx", falls back to flagDefault. A null code throws NullPointerException, as any
     * switch on a null String does.
     */
    private static int getCountryFlag(String countryCode) {
        switch (countryCode) {
            case "tr": {
                return DrawableIds.flagTr;
            }
            case "ru": {
                return DrawableIds.flagRu;
            }
            case "it": {
                return DrawableIds.flagIt;
            }
            case "de": {
                return DrawableIds.flagDe;
            }
            case "fr": {
                return DrawableIds.flagFr;
            }
            case "kz": {
                return DrawableIds.flagKz;
            }
            case "uk": {
                return DrawableIds.flagUk;
            }
            case "no": {
                return DrawableIds.flagNo;
            }
            case "hr": {
                return DrawableIds.flagHr;
            }
            case "be": {
                return DrawableIds.flagBe;
            }
            case "za": {
                return DrawableIds.flagZa;
            }
            case "el": {
                return DrawableIds.flagEl;
            }
            case "au": {
                return DrawableIds.flagAu;
            }
            case "us": {
                return DrawableIds.flagUs;
            }
            case "hk": {
                return DrawableIds.flagHk;
            }
            case "sg": {
                return DrawableIds.flagSg;
            }
            case "ro": {
                return DrawableIds.flagRo;
            }
            case "ua": {
                return DrawableIds.flagUa;
            }
            case "mx": {
                return DrawableIds.flagMx;
            }
            case "hu": {
                return DrawableIds.flagHu;
            }
            case "pl": {
                return DrawableIds.flagPl;
            }
            case "bg": {
                return DrawableIds.flagBg;
            }
            case "ca": {
                return DrawableIds.flagCa;
            }
            case "pt": {
                return DrawableIds.flagPt;
            }
            case "es": {
                return DrawableIds.flagEs;
            }
            case "uz": {
                return DrawableIds.flagUz;
            }
            case "co": {
                return DrawableIds.flagCo;
            }
            case "in": {
                return DrawableIds.flagIn;
            }
            case "il": {
                return DrawableIds.flagIl;
            }
            case "ar": {
                return DrawableIds.flagAr;
            }
            case "at": {
                return DrawableIds.flagAt;
            }
            case "br": {
                return DrawableIds.flagBr;
            }
            case "eu": {
                return DrawableIds.flagEu;
            }
        }
        return DrawableIds.flagDefault;
    }

    /**
     * Builds the list that DrawResultAdapter shows, as a new list, leaving rawElements unchanged.
     * With sortDates the rows are ordered newest first and have no headers. With only search text
     * the rows keep rawElements' order, match by case-insensitive substring of the short game
     * name, and have no headers. With neither, a header row with gameId -1 is inserted before each
     * run of one country code, which relies on rawElements being grouped by country. The country
     * filter from the checked picker items is applied last in every case.
     */
    static ArrayList<DrawResult> buildDrawList(ArrayList<DrawResult> rawElements, LotteryPickerAdapter adapter, boolean sortDates, String searchText) {
        ArrayList<DrawResult> displayElements;
        ArrayList<String> filterNames = new ArrayList<>();
        // A null adapter, as when the picker list has no adapter yet, means no country filter.
        if (adapter != null) {
            ArrayList<PickerItem> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                // Picker item names are country codes, so the checked names are the codes
                // filterByNames keeps.
                if (items.get(i).isChecked()) filterNames.add(items.get(i).getName());
            }
        }
        if (sortDates) {
            ArrayList<DrawResult> dates = new ArrayList<>();
            for (int i = 0; i < rawElements.size(); i++) {
                // Dropping rows with gameId -1 keeps header rows out of the date-ordered list.
                if (rawElements.get(i).getGameId() > -1) dates.add(rawElements.get(i));
            }
            Collections.sort(dates, new Comparator<DrawResult>() {
                @Override
                public int compare(DrawResult o1, DrawResult o2) {
                    // Parses o2 first and compares it to o1, which reverses the natural order so
                    // that later draws come first. A row with an empty time is read as 00:00 of
                    // its day, so it sorts after every draw with a time on that same day.
                    Date date1 = DateFormatter.parseDate(
                            o2.getDrawDate() + ' ' + ((o2.getDrawTime().length() > 0) ? o2.getDrawTime() : "00:00"), "yyyy-MM-dd HH:mm");
                    Date date2 = DateFormatter.parseDate(
                            o1.getDrawDate() + ' ' + ((o1.getDrawTime().length() > 0) ? o1.getDrawTime() : "00:00"), "yyyy-MM-dd HH:mm");
                    return date1.compareTo(date2);
                }
            });
            if (searchText != null && searchText.length() > 0) {
                displayElements = new ArrayList<>();
                for (int i = 0; i < dates.size(); i++) {
                    // gameId > -1 always holds here, because headers were already dropped. Both
                    // sides are lowercased, so the search "lot" matches the short name "Lotto".
                    if (dates.get(i).getGameId() > -1 && dates.get(i).getGameShortName()
                            .toLowerCase().contains(searchText.toLowerCase())) {
                        displayElements.add(dates.get(i));
                    }
                }
            } else {
                displayElements = new ArrayList<>(dates);
            }
        } else if (searchText != null && searchText.length() > 0) {
            displayElements = new ArrayList<>();
            for (int i = 0; i < rawElements.size(); i++) {
                if (rawElements.get(i).getGameId() > -1 && rawElements.get(i).getGameShortName()
                        .toLowerCase().contains(searchText.toLowerCase())) {
                    displayElements.add(rawElements.get(i));
                }
            }
        } else {
            displayElements = new ArrayList<>(rawElements);
            // The bound re-reads size() on each pass, so inserted rows are covered. Inserting at i
            // pushes the current row to i+1; on the next pass it is compared with the header just
            // added, which has the same code, so no second header appears. Example: codes [de, de,
            // fr] become [header de, de, de, header fr, fr].
            for (int i = 0; i < displayElements.size(); i++) {
                if (i == 0 || !displayElements.get(i).getCountryCode().equals(displayElements.get(i - 1).getCountryCode())) {
                    DrawResult item = new DrawResult();
                    item.setGameId(-1);
                    item.setCountryCode(displayElements.get(i).getCountryCode());
                    displayElements.add(i, item);
                }
            }
        }
        // The filter runs after header insertion, so a country that stays in the list keeps its
        // header.
        return (filterNames.size() > 0) ? filterByNames(displayElements, filterNames) : displayElements;
    }

    /**
     * Turns a server color string into an ARGB int. Null, empty and the text "null" give white
     * without parsing. Every '#' is stripped, a three-digit value is widened by doubling each
     * digit, and a single '#' is put back for Color.parseColor. For example, "#f0a" becomes
     * "ff00aa" and parses as #ff00aa. A string that Color.parseColor rejects is logged and also
     * gives white.
     */
    private static int parseHexColor(String color) {
        if (color != null && color.length() > 0 && !color.equals("null")) {
            if (color.contains("#")) color = color.replace("#", "");
            if (color.length() == 3) {
                String longHexColor = "";
                for (int i = 0; i < color.length(); i++) {
                    longHexColor += color.substring(i, i + 1) + color.substring(i, i + 1);
                }
                color = longHexColor;
            }
            try {
                color = "#" + color;
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                AppUtils.logError("hexColorStringToInt", e.toString());
            }
        }
        return Color.WHITE;
    }

    /**
     * Starts the download only when online and userId is non-empty. When offline it shows the
     * no-internet toast, and when online with an empty or null userId the no-data toast.
     */
    public static void shareNumbers(Context context, String serverUrl, View view, String userId) {
        ConnectivityChecker connectivity = new ConnectivityChecker(context);
        if (connectivity.isConnected() && userId != null && userId.length() > 0) {
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // in the serial queue. The three nulls are passed as the Void params and are never
            // read.
            new SharedNumbersTask(context, serverUrl, userId, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
        } else if (!connectivity.isConnected()) {
            Toast.makeText(context, context.getResources().getString(ResourceIds.noInternetMessage), Toast.LENGTH_LONG).show();
        } else if (userId == null || userId.length() == 0) {
            Toast.makeText(context, context.getResources().getString(ResourceIds.noDataMessage), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the draws on a background thread and builds the whole list UI when they arrive. Its
     * fields are shared through ShowMenuOnClickListener with the menu listeners, which read
     * context, search and filterPopup. The constructor looks up the search field and the filter
     * button inside view, so view must contain both.
     */
    static class SharedNumbersTask extends AsyncTask<Void, Void, JSONObject> {

        Context context;
        String baseUrl;
        String userId;
        ProgressDialog progressDialog;
        View view;
        EditText search;
        ImageView filterButton;
        /**
         * The enabled state of its two sort items records the current sort mode: the item for the
         * mode in use is disabled.
         */
        PopupMenu filterPopup;

        SharedNumbersTask(Context context, String dataUrl, String userId, View view) {
            this.context = context;
            baseUrl = dataUrl;
            this.userId = userId;
            this.view = view;
            progressDialog = new ProgressDialog(context);
            search = view.findViewById(ViewIds.searchField);
            filterButton = view.findViewById(ViewIds.filterButton);
            filterPopup = new PopupMenu(context, filterButton);
            filterPopup.getMenuInflater().inflate(MenuResources.filterMenu, filterPopup.getMenu());
            // Country order is the starting mode, so its item starts disabled and sortByDateItem
            // stays enabled.
            filterPopup.getMenu().findItem(ViewIds.sortByCountryItem).setEnabled(false);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // The user id is sent as regID together with otherLotteries=1. onPostExecute treats a
            // null result as no data.
            return NetworkClient.requestJson(context, baseUrl + "/rdata.php", "regID=" + userId + "&otherLotteries=1");
        }

        @Override
        protected void onPostExecute(final JSONObject response) {
            if (response != null) {
                final ArrayList<DrawResult> rawElements = new ArrayList<>();
                final ArrayList<String> countryCodes = new ArrayList<>();
                try {
                    // The response is an object keyed by country code. toJSONArray(names()) takes
                    // its values in the order of names(), so element i belongs to key i. Each
                    // value is again an object whose values are arrays, and the first element of
                    // each array is the game object read below.
                    JSONArray array = response.toJSONArray(response.names());
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray list = array.getJSONObject(i).toJSONArray(array.getJSONObject(i).names());
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject game = list.getJSONArray(j).getJSONObject(0);
                            DrawResult item = new DrawResult();
                            // getInt and getString throw JSONException when a key is missing. The
                            // catch below then ends all parsing, but items already added to
                            // rawElements are kept.
                            item.setGameId(game.getInt("game_id"));
                            item.setGameShortName(game.getString("game_name_short"));
                            // Rebuilds the same names array to pick the country code at index i.
                            // This equals response.names().get(i), the key whose value is array
                            // element i.
                            item.setCountryCode(response.toJSONArray(response.names()).toJSONObject(response.names()).names().get(i).toString());
                            // A JSON null comes through getString as the text "null". It is mapped
                            // to an empty string here, and the same is done for the draw time.
                            item.setOfficialDrawId(game.getString("official_draw_id").equals("null") ? "" : game.getString("official_draw_id"));
                            item.setDrawDate(game.getString("draw_date_iso"));
                            item.setDrawTime(game.getString("draw_time").equals("null") ? "" : game.getString("draw_time"));
                            if (!countryCodes.contains(item.getCountryCode())) countryCodes.add(item.getCountryCode());
                            // Joins the id, the formatted date and the time with ", ", leaving out
                            // the separator next to an empty part. Id "123" with time "20:30"
                            // gives "123, <date>, 20:30"; with both empty, only the date remains.
                            item.setDisplayText(item.getOfficialDrawId() + (item.getOfficialDrawId()
                                    .length() > 0 ? ", " : "") + DateFormatter.formatDate(item.getDrawDate()) +
                                    (item.getDrawTime().length() > 0 ? ", " : "") + item.getDrawTime());
                            JSONArray values;
                            // drawBalls may be an object, whose values are taken in key order, or
                            // a plain array.
                            if (game.optJSONObject("drawBalls") != null) {
                                values = game.getJSONObject("drawBalls").toJSONArray(game.getJSONObject("drawBalls").names());
                            } else {
                                values = game.getJSONArray("drawBalls");
                            }
                            for (int k = 0; k < values.length(); k++) {
                                item.getBalls().add(values.getString(k));
                            }
                            // Extra and bonus numbers are optional. A JSON null leaves their list
                            // empty, so bindDrawRow hides all of their views.
                            if (!game.getString("drawExtra").equals("null")) {
                                if (game.optJSONObject("drawExtra") != null) {
                                    values = game.getJSONObject("drawExtra").toJSONArray(game.getJSONObject("drawExtra").names());
                                } else {
                                    values = game.getJSONArray("drawExtra");
                                }
                                for (int k = 0; k < values.length(); k++) {
                                    item.getExtras().add(values.getString(k));
                                }
                            }
                            if (!game.getString("drawBonus").equals("null")) {
                                if (game.optJSONObject("drawBonus") != null) {
                                    values = game.getJSONObject("drawBonus").toJSONArray(game.getJSONObject("drawBonus").names());
                                } else {
                                    values = game.getJSONArray("drawBonus");
                                }
                                for (int k = 0; k < values.length(); k++) {
                                    item.getBonus().add(values.getString(k));
                                }
                            }
                            item.setMultiplier(game.getString("multiplier"));
                            item.setRaffleExtraName(game.getString("raffle_extra_name"));
                            item.setRaffleBonusName(game.getString("raffle_bonus_name"));
                            item.setRaffleMultiplierName(game.getString("raffle_multiplier_name"));
                            item.setBallTextColor(parseHexColor(game.getString("balls_color_txt")));
                            item.setBallBgColor(parseHexColor(game.getString("balls_color_bg")));
                            item.setBallOutlineColor(parseHexColor(game.getString("balls_color_outilne")));
                            item.setExtraTextColor(parseHexColor(game.getString("balls_extra_color_txt")));
                            item.setExtraBgColor(parseHexColor(game.getString("balls_extra_color_bg")));
                            item.setExtraOutlineColor(parseHexColor(game.getString("balls_extra_color_outilne")));
                            item.setBonusTextColor(parseHexColor(game.getString("balls_bonus_color_txt")));
                            item.setBonusBgColor(parseHexColor(game.getString("balls_bonus_color_bg")));
                            item.setBonusOutlineColor(parseHexColor(game.getString("balls_bonus_color_outilne")));
                            item.setAppDomain(game.getString("app_domain"));
                            item.setSubdomainUrl("http://" + game.getString("game_subdomain"));
                            item.setPackageName(game.getString("app_domain"));
                            rawElements.add(item);
                        }
                    }
                } catch (JSONException e) {
                    AppUtils.logError("Shared numbers remote data JSONException", e.toString());
                }
                // Start displaying DrawResults
                // Initialize alphabetic ItemPicker data
                if (rawElements.size() > 0) {
                    // Codes are sorted so that the picker shows the flags in alphabetical order of
                    // code.
                    Collections.sort(countryCodes, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    final ArrayList<PickerItem> pickerItems = new ArrayList<>();
                    for (int i = 0; i < countryCodes.size(); i++) {
                        pickerItems.add(new PickerItem(countryCodes.get(i), getCountryFlag(countryCodes.get(i))));
                    }
                    // Grouping the rows by country is what buildDrawList's header insertion relies
                    // on. Collections.sort is stable, so draws within one country keep their
                    // server order.
                    Collections.sort(rawElements, new Comparator<DrawResult>() {
                        @Override
                        public int compare(DrawResult o1, DrawResult o2) {
                            return o1.getCountryCode().compareTo(o2.getCountryCode());
                        }
                    });
                    // Initialize bounce Popup menu data
                    final DrawResultAdapter.OnDrawClickListener onDrawClickListener =
                            new DrawResultAdapter.OnDrawClickListener() {
                        @Override
                        public void onDrawClick(View view, final DrawResult item) {
                            // A new popup is built for each click and anchored to the tapped row.
                            // The open-app item is enabled only when the package named by
                            // app_domain is installed.
                            final PopupMenu bouncePopup = new PopupMenu(context, view);
                            bouncePopup.getMenuInflater().inflate(MenuResources.drawMenu, bouncePopup.getMenu());
                            bouncePopup.getMenu().findItem(ViewIds.openAppItem)
                                    .setEnabled(PackageUtils.isPackageInstalled(item.getPackageName(), context.getPackageManager()));
                            MenuTinter.tintMenu(context, bouncePopup.getMenu());
                            bouncePopup.show();
                            bouncePopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item1) {
                                    if (item1.getItemId() == ViewIds.openAppItem) {
                                        // When the package has no launch intent, this falls back
                                        // to the store page. The market: URI needs an app that
                                        // handles it; if none does, ActivityNotFoundException is
                                        // caught and the web store URL is opened instead.
                                        Intent bounceIntent = context.getPackageManager()
                                                .getLaunchIntentForPackage(item.getPackageName());
                                        if (bounceIntent != null) {
                                            context.startActivity(bounceIntent);
                                        } else {
                                            try {
                                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=" + item.getAppDomain())));
                                            } catch (ActivityNotFoundException anfe) {
                                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=" + item.getAppDomain())));
                                            }
                                        }
                                    } else if (item1.getItemId() == ViewIds.storeItem) {
                                        try {
                                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + item.getAppDomain())));
                                        } catch (ActivityNotFoundException anfe) {
                                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + item.getAppDomain())));
                                        }
                                    } else if (item1.getItemId() == ViewIds.websiteItem) {
                                        Uri subdomainUrl = Uri.parse(item.getSubdomainUrl());
                                        Intent subdomainIntent = new Intent(Intent.ACTION_VIEW, subdomainUrl);
                                        context.startActivity(subdomainIntent);
                                    }
                                    // Returning true marks every click as handled, including ids
                                    // that match none of the branches above.
                                    return true;
                                }
                            });
                        }
                    };
                    final RecyclerView pickerList = view.findViewById(ViewIds.pickerList);
                    final RecyclerView drawList = view.findViewById(ViewIds.drawList);
                    drawList.setLayoutManager(new LinearLayoutManager(context));
                    // The picker adapter is set further down. If pickerList has no adapter yet,
                    // this first build gets null and shows every country in country order with
                    // headers, since sortDates is false and the search is empty.
                    drawList.setAdapter(new DrawResultAdapter(context, buildDrawList(rawElements, (LotteryPickerAdapter) pickerList.getAdapter(), false, ""), onDrawClickListener));
                    search.setEnabled(true);
                    // Each keystroke rebuilds the list with a new adapter and layout manager. The
                    // picker's checks are read here, and so is the sort mode: a disabled
                    // sortByDateItem means date order is active.
                    search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            drawList.setLayoutManager(new LinearLayoutManager(context));
                            drawList.setAdapter(new DrawResultAdapter(context,
                                buildDrawList(rawElements, (LotteryPickerAdapter) pickerList.getAdapter(), !filterPopup.getMenu().findItem(ViewIds.sortByDateItem).isEnabled(), s.toString().toLowerCase()),
                                onDrawClickListener));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {}
                    });
                    // Passing this task lets the menu listeners reach context, search and
                    // filterPopup.
                    filterButton.setOnClickListener(new ShowMenuOnClickListener(this, drawList, rawElements, pickerList, onDrawClickListener));
                    pickerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    // The adapter copies the list but not the PickerItem objects, so toggling an
                    // entry of pickerItems changes the same item the adapter shows and
                    // buildDrawList reads. PickerItem does not override equals, so indexOf finds
                    // the clicked object itself.
                    pickerList.setAdapter(new LotteryPickerAdapter(context, pickerItems, new LotteryPickerAdapter.OnPickerClickListener() {
                        public void onItemClick(View v, PickerItem item) {
                            int pos = pickerItems.indexOf(item);
                            pickerItems.get(pos).setChecked(!pickerItems.get(pos).isChecked());
                            pickerList.getAdapter().notifyDataSetChanged();
                            drawList.setLayoutManager(new LinearLayoutManager(context));
                            // Reuses the current sort mode and search text, so toggling a flag
                            // does not reset them.
                            drawList.setAdapter(new DrawResultAdapter(context, buildDrawList(rawElements, (LotteryPickerAdapter) pickerList.getAdapter(), !filterPopup.getMenu().findItem(ViewIds.sortByDateItem).isEnabled(), search.getText().toString().toLowerCase()), onDrawClickListener));
                        }
                    }));
                } else {
                    search.setEnabled(false);
                    filterButton.setClickable(false);
                }
                // The dialog is dismissed on every path, and interaction is re-enabled after the
                // branches, undoing what onPreExecute locked.
                progressDialog.dismiss();
            } else {
                search.setEnabled(false);
                filterButton.setClickable(false);
                progressDialog.dismiss();
                // A null response leaves search and filter disabled and shows the no-data dialog
                // instead of a list.
                ViewUtils.showMessageDialog(context, context.getResources().getString(ResourceIds.noDataTitle),
                        context.getResources().getString(ResourceIds.noDataMessage), DrawableIds.dialogIcon,
                        context.getResources().getString(ResourceIds.dialogButtonText));
            }
            ViewUtils.setInteractionEnabled(context, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ViewUtils.setInteractionEnabled(context, false);
            search.setEnabled(false);
            filterButton.setClickable(false);
            progressDialog.setTitle(context.getString(ResourceIds.loadingTitle));
            progressDialog.setMessage(context.getString(ResourceIds.loadingMessage));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * One row of the draw list. It is either a draw parsed from the server or a country header
     * inserted by buildDrawList, which has gameId -1 and only a country code set. The number lists
     * start empty and are filled in onPostExecute, and the colors are ARGB ints from
     * parseHexColor.
     */
    static class DrawResult {

        int gameId;
        String gameShortName;
        String countryCode;
        String officialDrawId;
        String drawDate;
        String drawTime;
        String displayText;
        /**
         * The getters return these lists themselves, so onPostExecute adds the numbers to them in
         * place.
         */
        ArrayList<String> balls = new ArrayList<>();
        ArrayList<String> extras = new ArrayList<>();
        ArrayList<String> bonus = new ArrayList<>();
        String multiplier;
        String raffleExtraName;
        String raffleBonusName;
        String raffleMultiplierName;
        int ballTextColor;
        int ballBgColor;
        int ballOutlineColor;
        int extraTextColor;
        int extraBgColor;
        int extraOutlineColor;
        int bonusTextColor;
        int bonusBgColor;
        int bonusOutlineColor;
        String appDomain;
        String packageName;
        String subdomainUrl;

        public DrawResult() {}
        public String getCountryCode() { return this.countryCode; }
        public String getDrawDate() { return this.drawDate; }
        public String getDisplayText() { return this.displayText; }
        public String getDrawTime() { return this.drawTime; }
        public ArrayList<String> getBalls() { return this.balls; }
        public ArrayList<String> getExtras() { return this.extras; }
        public ArrayList<String> getBonus() { return this.bonus; }
        public int getGameId() { return this.gameId; }
        public String getGameShortName() { return this.gameShortName; }
        public int getBonusTextColor() { return this.bonusTextColor; }
        public int getBonusBgColor() { return this.bonusBgColor; }
        public int getExtraTextColor() { return this.extraTextColor; }
        public int getExtraBgColor() { return this.extraBgColor; }
        public int getBallTextColor() { return this.ballTextColor; }
        public int getBallBgColor() { return this.ballBgColor; }
        public String getAppDomain() { return this.appDomain; }
        public String getPackageName() { return this.packageName; }
        public String getOfficialDrawId() { return this.officialDrawId; }
        public String getSubdomainUrl() { return this.subdomainUrl; }
        public void setGameId(int gameId) { this.gameId = gameId; }
        public void setGameShortName(String gameShortName) { this.gameShortName = gameShortName; }
        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
        public void setDrawDate(String drawDate) { this.drawDate = drawDate; }
        public void setDisplayText(String displayText) { this.displayText = displayText; }
        public void setDrawTime(String drawTime) { this.drawTime = drawTime; }
        public void setAppDomain(String appDomain) { this.appDomain = appDomain; }
        public void setPackageName(String packageName) { this.packageName = packageName; }
        public void setMultiplier(String multiplier) { this.multiplier = multiplier; }
        public void setRaffleExtraName(String raffleExtraName) { this.raffleExtraName = raffleExtraName; }
        public void setRaffleBonusName(String raffleBonusName) { this.raffleBonusName = raffleBonusName; }
        public void setRaffleMultiplierName(String raffleMultiplierName) { this.raffleMultiplierName = raffleMultiplierName; }
        public void setOfficialDrawId(String officialDrawId) { this.officialDrawId = officialDrawId; }
        public void setBallTextColor(int textColor) { this.ballTextColor = textColor; }
        public void setBallBgColor(int bgColor) { this.ballBgColor = bgColor; }
        public void setBallOutlineColor(int outlineColor) { this.ballOutlineColor = outlineColor; }
        public void setExtraTextColor(int textColor) { this.extraTextColor = textColor; }
        public void setExtraBgColor(int bgColor) { this.extraBgColor = bgColor; }
        public void setExtraOutlineColor(int outlineColor) { this.extraOutlineColor = outlineColor; }
        public void setBonusTextColor(int textColor) { this.bonusTextColor = textColor; }
        public void setBonusBgColor(int bgColor) { this.bonusBgColor = bgColor; }
        public void setBonusOutlineColor(int outlineColor) { this.bonusOutlineColor = outlineColor; }
        public void setSubdomainUrl(String subdomainUrl) { this.subdomainUrl = subdomainUrl; }
    }

    /**
     * One country in the horizontal picker: the country code as its name, its flag drawable, and
     * whether it is selected as a filter. It starts unchecked, so nothing is filtered until a flag
     * is tapped.
     */
    static class PickerItem {
        int iconRes;
        String name;
        boolean checked;

        public PickerItem(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
            checked = false;
        }
        public int getIconRes() { return iconRes; }
        public String getName() { return name; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }

    /**
     * Shows the country flags, and a checked flag gets the pickerItemSelected background. Taps go
     * to the listener, which toggles the item and rebuilds the draw list.
     */
    public static class LotteryPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<PickerItem> items = new ArrayList<>();
        private Context context;
        OnPickerClickListener listener;

        LotteryPickerAdapter(Context context, ArrayList<PickerItem> items, OnPickerClickListener listener) {
            this.context = context;
            this.items.addAll(items);
            this.listener = listener;
        }

        /**
         * Returns the adapter's own list, not a copy; buildDrawList reads the checked states from
         * it.
         */
        ArrayList<PickerItem> getItems() { return items; }

        @Override
        public int getItemCount() { return items.size(); }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PickerViewHolder vh = (PickerViewHolder) holder;
            vh.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).getIconRes()));
            // The background is cleared to null for unchecked items because holders are reused, so
            // a recycled view does not keep another item's highlight.
            vh.container.setBackground(
                    (items.get(position).isChecked()) ? context.getResources().getDrawable(DrawableIds.pickerItemSelected) : null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.pickerItem, parent, false);
            return new PickerViewHolder(view, listener);
        }

        public interface OnPickerClickListener {
            void onItemClick(View view, PickerItem item);
        }

        private class PickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout container;
            ImageView icon;
            OnPickerClickListener listener;

            public PickerViewHolder(View view, OnPickerClickListener listener) {
                super(view);
                container = view.findViewById(ViewIds.pickerItemContainer);
                icon = view.findViewById(ViewIds.pickerItemIcon);
                this.listener = listener;
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the item's position at the moment of the click.
                listener.onItemClick(view, items.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Renders a list built by buildDrawList. Header rows show only a flag, while draw rows show
     * the game name, flag, draw text and the colored numbers. Both kinds of row pass their item to
     * OnDrawClickListener when tapped.
     */
    public static class DrawResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These are the view types returned by getItemViewType. onCreateViewHolder builds holders
         * for TYPE_EMPTY and TYPE_ITEM.
         */
        private final static int TYPE_EMPTY = 2;
        private final static int TYPE_ITEM = 0;
        private final static int TYPE_UNKNOWN = 1;

        private final ArrayList<DrawResult> items = new ArrayList<>();
        private Context context;
        OnDrawClickListener listener;

        DrawResultAdapter(Context context, ArrayList<DrawResult> items, OnDrawClickListener listener) {
            this.context = context;
            this.items.addAll(items);
            this.listener = listener;
        }

        @Override
        public int getItemCount() { return items.size(); }

        @Override
        public int getItemViewType(int position) {
            // A null entry is TYPE_UNKNOWN. A gameId below 1, which covers header rows with -1, is
            // TYPE_EMPTY. Any other row is TYPE_ITEM.
            return (items.get(position) != null) ? ((items.get(position).getGameId() < 1) ? TYPE_EMPTY : TYPE_ITEM) : TYPE_UNKNOWN;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's class, which follows the view type chosen above.
            if (holder instanceof DrawViewHolder) {
                bindDrawRow((DrawViewHolder) holder, position, context);
            } else if (holder instanceof EmptyDrawViewHolder) {
                bindEmptyRow((EmptyDrawViewHolder) holder, position, context);
            } else {
                bindUnknownRow((EmptyDrawViewHolder) holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.countryHeaderItem, parent, false);
                return new EmptyDrawViewHolder(view, listener);
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.drawItem, parent, false);
                return new DrawViewHolder(view, listener);
            }
            return null;
        }

        /**
         * Fills up to 22 ball views, 2 extra views and 2 bonus views, the sizes of the holder's
         * arrays, and hides the rest, which a recycled holder may still be showing. Example: 6
         * balls, 1 extra and no bonus show ball1 to ball6 and extra1, and hide the other 16 balls,
         * extra2 and both bonus views.
         */
        private void bindDrawRow(DrawViewHolder holder, int position, Context context) {
            holder.titleView.setText(items.get(position).getGameShortName());
            holder.gameIcon.setImageDrawable(context.getResources().getDrawable(getCountryFlag(items.get(position).getCountryCode())));
            holder.subtitleView.setText(items.get(position).getDisplayText());
            // A fresh ballBackground is fetched for each of the three groups and passed to
            // CheckBoxStyler.tint with that group's background color. All views in one group share
            // the result.
            Drawable drawable = context.getApplicationContext().getResources().getDrawable(DrawableIds.ballBackground);
            Drawable wrapped = CheckBoxStyler.tint(drawable, items.get(position).getBallBgColor());
            for (int j = 0; j < items.get(position).getBalls().size(); j++) {
                holder.ballViews[j].setText(items.get(position).getBalls().get(j));
                holder.ballViews[j].setTextColor(items.get(position).getBallTextColor());
                holder.ballViews[j].setBackground(wrapped);
                holder.ballViews[j].setVisibility(View.VISIBLE);
            }
            for (int j = items.get(position).getBalls().size(); j < holder.ballViews.length; j++) {
                holder.ballViews[j].setVisibility(View.GONE);
            }
            drawable = context.getApplicationContext().getResources().getDrawable(DrawableIds.ballBackground);
            wrapped = CheckBoxStyler.tint(drawable, items.get(position).getExtraBgColor());
            for (int j = 0; j < items.get(position).getExtras().size(); j++) {
                holder.extraViews[j].setText(items.get(position).getExtras().get(j));
                holder.extraViews[j].setTextColor(items.get(position).getExtraTextColor());
                holder.extraViews[j].setBackground(wrapped);
                holder.extraViews[j].setVisibility(View.VISIBLE);
            }
            for (int j = items.get(position).getExtras().size(); j < holder.extraViews.length; j++) {
                holder.extraViews[j].setVisibility(View.GONE);
            }
            drawable = context.getApplicationContext().getResources().getDrawable(DrawableIds.ballBackground);
            wrapped = CheckBoxStyler.tint(drawable, items.get(position).getBonusBgColor());
            for (int j = 0; j < items.get(position).getBonus().size(); j++) {
                holder.bonusViews[j].setText(items.get(position).getBonus().get(j));
                holder.bonusViews[j].setTextColor(items.get(position).getBonusTextColor());
                holder.bonusViews[j].setBackground(wrapped);
                holder.bonusViews[j].setVisibility(View.VISIBLE);
            }
            for (int j = items.get(position).getBonus().size(); j < holder.bonusViews.length; j++) {
                holder.bonusViews[j].setVisibility(View.GONE);
            }
        }

        /**
         * Header rows show only the country flag.
         */
        private void bindEmptyRow(EmptyDrawViewHolder holder, int position, Context context) {
            holder.image.setImageDrawable(context.getResources().getDrawable(getCountryFlag(items.get(position).getCountryCode())));
        }

        private void bindUnknownRow(EmptyDrawViewHolder holder, int position) {}

        public interface OnDrawClickListener {
            void onDrawClick(View view, DrawResult item);
        }

        /**
         * Holds a header row. A tap still calls the draw listener, passing the header item.
         */
        private class EmptyDrawViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView image;
            OnDrawClickListener listener;

            public EmptyDrawViewHolder(View view, OnDrawClickListener listener) {
                super(view);
                image = view.findViewById(ViewIds.flagIcon);
                this.listener = listener;
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                listener.onDrawClick(view, items.get(getAdapterPosition()));
            }
        }

        /**
         * Holds the views of a draw row. The three arrays fix how many numbers each group can
         * show.
         */
        private class DrawViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            WrapedRowLayout wrapLayout;
            TextView[] ballViews;
            TextView[] extraViews;
            TextView[] bonusViews;
            TextView titleView;
            TextView subtitleView;
            ImageView gameIcon;
            OnDrawClickListener listener;

            public DrawViewHolder(View view, OnDrawClickListener listener) {
                super(view);
                wrapLayout = view.findViewById(ViewIds.ballsLayout);
                titleView = view.findViewById(ViewIds.gameName);
                subtitleView = view.findViewById(ViewIds.drawInfo);
                ballViews = new TextView[]{ view.findViewById(ViewIds.ball1),
                     view.findViewById(ViewIds.ball2),
                     view.findViewById(ViewIds.ball3),
                     view.findViewById(ViewIds.ball4),
                     view.findViewById(ViewIds.ball5),
                     view.findViewById(ViewIds.ball6),
                     view.findViewById(ViewIds.ball7),
                     view.findViewById(ViewIds.ball8),
                     view.findViewById(ViewIds.ball9),
                     view.findViewById(ViewIds.ball10),
                     view.findViewById(ViewIds.ball11),
                     view.findViewById(ViewIds.ball12),
                     view.findViewById(ViewIds.ball13),
                     view.findViewById(ViewIds.ball14),
                     view.findViewById(ViewIds.ball15),
                     view.findViewById(ViewIds.ball16),
                     view.findViewById(ViewIds.ball17),
                     view.findViewById(ViewIds.ball18),
                     view.findViewById(ViewIds.ball19),
                     view.findViewById(ViewIds.ball20),
                     view.findViewById(ViewIds.ball21),
                     view.findViewById(ViewIds.ball22) };
                extraViews = new TextView[]{ view.findViewById(ViewIds.extra1),
                    view.findViewById(ViewIds.extra2) };
                bonusViews = new TextView[]{ view.findViewById(ViewIds.bonus1),
                    view.findViewById(ViewIds.bonus2) };
                gameIcon = view.findViewById(ViewIds.flagIcon);
                this.listener = listener;
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                listener.onDrawClick(view, items.get(getAdapterPosition()));
            }
        }
    }
}
