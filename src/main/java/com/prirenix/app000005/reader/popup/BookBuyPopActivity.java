/*
 * Pop-up that reuses the daily pop-up's screen and swaps only its text source for the book
 * purchase data.
 */
package com.prirenix.app000005.reader.popup;

import com.prirenix.app000005.model.ActualReadResult;

/**
 * The book-coin purchase pop-up of the reading report: its content (extra "BookBuyPop").
 */
public class BookBuyPopActivity extends DailyPopActivity {
    @Override
    protected String content() {
        // A missing extra gives null, which the base class shows as empty text.
        ActualReadResult.BookBuyPop pop = (ActualReadResult.BookBuyPop) getIntent().getSerializableExtra("BookBuyPop");
        return pop == null ? null : pop.content;
    }
}
