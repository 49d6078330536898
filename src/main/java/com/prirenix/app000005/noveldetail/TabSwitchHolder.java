/*
 * Wraps the two-button tab switch, one for details and one for the table of contents. It passes
 * only check events, not unchecks, on to an outside listener, and only while its container is
 * visible. show and hide switch that visibility. copyStateFrom copies another holder's checked
 * states, and while this container is hidden those changes reach no listener.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.Novel;

class TabSwitchHolder implements CompoundButton.OnCheckedChangeListener{

    public CompoundButton detailButton;
    public CompoundButton tableOfContentsButton;

    /**
     * Receives forwarded check events; when null, nothing is forwarded.
     */
    private CompoundButton.OnCheckedChangeListener listener;
    private View container;

    public TabSwitchHolder(View convertView, CompoundButton.OnCheckedChangeListener listener) {
        this.container = convertView;
        this.listener = listener;
        detailButton = (CompoundButton)convertView.findViewById(R.id.detail_button);
        detailButton.setOnCheckedChangeListener(this);
        tableOfContentsButton = (CompoundButton)convertView.findViewById(R.id.table_of_contents__button);
        tableOfContentsButton.setOnCheckedChangeListener(this);
    }

    public void bind(Context context, Novel novel) {

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are dropped. A check made while the container is INVISIBLE is dropped too, even
        // though the button state still changes.
        if (isChecked && container.getVisibility() == View.VISIBLE &&  listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the switch's layout space, unlike GONE.
        container.setVisibility(View.INVISIBLE);
    }

    public void copyStateFrom(TabSwitchHolder holder) {
        if (holder != null) {
            // Each setChecked passes through onCheckedChanged here, so it is forwarded only if
            // this container is visible.
            detailButton.setChecked(holder.detailButton.isChecked());
            tableOfContentsButton.setChecked(holder.tableOfContentsButton.isChecked());
        }
    }

    public boolean isShown() {
        return container.getVisibility() == View.VISIBLE;
    }
}
