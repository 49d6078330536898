/*
 * Result callback for one board request, split into onSuccess with a BoardListBean and onFailed,
 * which carries no details.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.BoardListBean;

/**
 * Callback for WeekMonthModel.getData; onSuccess may receive null.
 */
public interface OnGetWeekOrMonthListener {
    void onSuccess(BoardListBean data);

    void onFailed();
}
