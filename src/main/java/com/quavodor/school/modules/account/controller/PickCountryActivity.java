/*
 * Shows a searchable list of country names and returns the chosen CountryDetails to the calling
 * activity as the "selected_country" extra with RESULT_OK. Names are copied from
 * Utils.getCountryDetails into a string list that backs an ArrayAdapter, and the toolbar search
 * view filters that adapter as text changes or is submitted. A tap maps the displayed name back to
 * its details by name, so the lookup still works while the list is filtered. Backing out through
 * the toolbar arrow finishes without setting a result.
 */
package com.quavodor.school.modules.account.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.CountryDetails;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

public class PickCountryActivity extends BaseActivity {

    private List<String> countryNames = new ArrayList<>();
    private ListView countriesListView;
    private List<CountryDetails> countryDetailsList;
    private MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is set before setContentView. The search view is found before setupToolbar,
        // which attaches it to the menu's search item.
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_country_list);
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        countriesListView = findViewById(R.id.countriesListView);
        // Must run before initializeUi, because the adapter wraps countryNames when it is created.
        initCountryNameArray();
        initializeUi();
        setupToolbar();
        Utils.hideKeyboardOnLoadingScreen(this);
        sendScreenView("Pick country for registration");
    }


    private void initCountryNameArray() {
        countryDetailsList = Utils.getCountryDetails(this);
        for (CountryDetails cd : countryDetailsList) {
            countryNames.add(cd.getCountryName());
        }
    }

    private void initializeUi() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countryNames);
        countriesListView.setAdapter(adapter);
        countriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the name from the adapter rather than from countryDetailsList, because
                // after filtering a position counts within the filtered rows: position 0 is the
                // first match, not the first country.
                String countryselected = (String) parent.getItemAtPosition(position);
                // The loop has no break, so if two entries share a name, the last match's details
                // become the result.
                for (CountryDetails cd : countryDetailsList) {
                    if (cd.getCountryName().equals(countryselected)) {
                        Intent resultCodeIntent = new Intent();
                        resultCodeIntent.putExtra("selected_country", cd);
                        setResult(RESULT_OK, resultCodeIntent);
                        finish();
                    }
                }
            }
        });

        countriesListView.setTextFilterEnabled(true);
    }

    @Override
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.countryListToolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.inflateMenu(R.menu.menu_pick_isd);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        searchView.setMenuItem(item);
        searchView.setHint("Search by country name");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                applyTextSearch(query);
                Utils.hideKeyboardOnLeavingScreen(PickCountryActivity.this, searchView.getWindowToken());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; submit filters the same way and also hides the
                // keyboard.
                applyTextSearch(newText);
                return false;
            }
        });
    }

    private void applyTextSearch(String textSearch) {
        // ArrayAdapter's filter keeps names that start with the text, or that have a word starting
        // with it, ignoring case. It runs asynchronously and refreshes the list when done.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) countriesListView.getAdapter();
        adapter.getFilter().filter(textSearch);
    }
}
