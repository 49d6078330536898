/*
 * Inflates a ListView, attaches an empty channel adapter and fetches the channel list from
 * CHANNELS_PATH; on success the adapter takes the list. The list is requested anew each time the
 * view is created and stays empty until the answer arrives.
 */
package com.prirenix.app000005.essence;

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
import com.prirenix.app000005.essence.channel.EssenceChannelAdapter;

import java.util.ArrayList;

/**
 * The essence tab: the channel rows the server lists, each shown by its template.
 */
public class EssenceFragment extends BaseFragment {
    public static final String CHANNELS_PATH = "/essence/channels";
    private EssenceChannelAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.essence_fragment, container, false);
        adapter = new EssenceChannelAdapter();
        listView.setAdapter(adapter);
        new ConnInfoApi(CHANNELS_PATH).get(null, new ResponseCallback<ArrayList<EssenceChannel>>() {
            @Override
            public void onSuccess(@NonNull ArrayList<EssenceChannel> data) {
                // Reads the adapter field when the answer arrives, so if the view was made again
                // in the meantime, the answer fills the newer adapter.
                adapter.setChannels(data);
            }
        });
        return listView;
    }
}
