/*
 * Parses the province data once in onCreate into parallel lists, then shows them in one ListView
 * whose contents switch between the provinces and the cities of the chosen province. The province
 * field holds the selected index, or -1 while provinces are shown, and decides what both a tap and
 * back do. A city tap returns both names as extras with RESULT_OK and finishes.
 */
package com.prirenix.app000005.common.widget.citypicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a province, then one of its cities, and returns both as the extras "ProviceName" and
 * "CityName". The places come from the string array city_picker_data ("省:市,市").
 */
public class CityPickerDialogActivity extends BaseActivity {
    public static final String EXTRA_PROVINCE = "ProviceName";
    public static final String EXTRA_CITY = "CityName";

    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    /**
     * The adapter's backing list. It is refilled in place and the adapter is notified, so the
     * adapter itself is never replaced.
     */
    private final List<String> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * -1 while provinces are shown; otherwise the index, into both provinces and cities, of the
     * province whose cities are on screen.
     */
    private int province = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String line : getResources().getStringArray(R.array.city_picker_data)) {
            // Each entry must contain a ':'. For example, "A:B,C" adds province A with cities B
            // and C, and a single name after the colon gives a one-item city list.
            int colon = line.indexOf(':');
            provinces.add(line.substring(0, colon));
            cities.add(Arrays.asList(line.substring(colon + 1).split(",")));
        }
        ListView list = new ListView(this);
        list.setId(R.id.city_picker_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In province mode, position indexes provinces; in city mode it indexes shown,
                // which then holds that province's cities.
                if (province < 0) {
                    showCities(position);
                } else {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_PROVINCE, provinces.get(province));
                    result.putExtra(EXTRA_CITY, shown.get(position));
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
        setContentView(list);
        showProvinces();
    }

    private void showProvinces() {
        province = -1;
        setTitle("选择省份");
        shown.clear();
        shown.addAll(provinces);
        adapter.notifyDataSetChanged();
    }

    private void showCities(int index) {
        province = index;
        setTitle(provinces.get(index));
        shown.clear();
        shown.addAll(cities.get(index));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back from the city list returns to the provinces instead of closing; only from the
        // province list does it leave, without a result.
        if (province >= 0) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }
}
