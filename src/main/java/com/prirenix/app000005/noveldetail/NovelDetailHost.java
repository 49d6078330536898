/*
 * Gives row holders a context and a way to redraw the list.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;

public interface NovelDetailHost {

    Context getContext();

    void refresh();
}
