/*
 * Builds the find tab as a single ListView and attaches an empty FindListAdapter. It then requests
 * the row list from LIST_PATH and passes the rows to the adapter when they arrive. The adapter is
 * set before the request, so the list appears at once and refills in place. Only the success path
 * is handled here.
 */
package com.prirenix.app000005.find.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.find.bean.FindListObject;

import java.util.ArrayList;

/**
 * The find tab: the rows the server lists (banner, icons, hot pictures, boards, three entries,
 * filter panel), each shown by its type.
 */
public class FindFragment extends BaseFragment {
    /**
     * The path ConnInfoApi requests the find rows from.
     */
    public static final String LIST_PATH = "/find/list";
    private FindListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.find_fragment, container, false);
        adapter = new FindListAdapter();
        listView.setAdapter(adapter);
        // Runs on every onCreateView, so recreating the view fetches the rows again.
        new ConnInfoApi(LIST_PATH).get(null, new ResponseCallback<ArrayList<FindListObject>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<FindListObject> data) {
                // Replaces all of the adapter's rows; setItems refreshes the list itself.
                adapter.setItems(data);
            }
        });
        return listView;
    }
}
