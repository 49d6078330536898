/*
 * Pop-up that reuses the daily pop-up's screen and reads its text from the free-reading data.
 */
package com.prirenix.app000005.reader.popup;

import com.prirenix.app000005.model.ActualReadResult;

/**
 * The free-reading pop-up of the reading report: its content (extra "FreePop").
 */
public class FreePopActivity extends DailyPopActivity {
    @Override
    protected String content() {
        // A missing extra gives null, which the base class shows as empty text.
        ActualReadResult.FreePop pop = (ActualReadResult.FreePop) getIntent().getSerializableExtra("FreePop");
        return pop == null ? null : pop.content;
    }
}
