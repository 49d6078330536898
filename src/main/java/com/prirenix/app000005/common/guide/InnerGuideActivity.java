/*
 * Reads the layout list once in onCreate; each tap on the full-screen frame then inflates the next
 * layout in place of the last one.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Shows the guide layouts of the extra "guideLayoutIDs" one after another; a tap shows the next
 * and closes after the last.
 */
public class InnerGuideActivity extends Activity {
    private ArrayList<Integer> layoutIds;
    /**
     * index is not saved across recreation, so a rotated screen restarts from the first layout.
     */
    private int index;
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutIds = getIntent().getIntegerArrayListExtra("guideLayoutIDs");
        frame = new FrameLayout(this);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
        setContentView(frame);
        showNext();
    }

    private void showNext() {
        // A missing extra or an exhausted list finishes the screen. With two ids, onCreate shows
        // the first, one tap shows the second and the next tap closes.
        if (layoutIds == null || index >= layoutIds.size()) {
            finish();
            return;
        }
        frame.removeAllViews();
        getLayoutInflater().inflate(layoutIds.get(index++), frame);
    }
}
