/*
 * Lists the user's invite records in a pull-to-refresh XListView, with loading done by
 * ShareInvitePresenter. onCreate builds the views, attaches the activity to the presenter and
 * starts the first load; later pulls arrive through onRefresh and onLoadMore. The presenter reads
 * the request mode from getType, the paging key from getLastTime and the list from getDataList,
 * and answers through notifyDataChanged, the two stop calls and the haveLoadMore/noLoadMore
 * switches.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bind
import com.prirenix.app000005.personalcenter.bean.ShareInviteListBean.ShareInviteBean
import com.prirenix.app000005.personalcenter.adapter.ShareInviteAdapter
import com.prirenix.app000005.personalcenter.presenter.ShareInvitePresenter
import com.prirenix.app000005.personalcenter.viewinterface.ShareInviteView

class ShareInviteActivity : BaseActivity(), XListView.IXListViewListener, ShareInviteView {

    /**
     * The adapter and getDataList() both work from this `list`, so the presenter's changes show up
     * after notifyDataChanged().
     */
    val listView: XListView by bind(R.id.xlistview)
    lateinit var adapter: ShareInviteAdapter
    var list = ArrayList<ShareInviteBean>()
    // true while a refresh or load-more request is in flight
    private var refresh = false

    /**
     * Request mode the presenter reads through getType: "new" for a refresh and "next" for the
     * following page. The first load in onCreate uses the default "new".
     */
    private var type = "new"

    private var presenter = ShareInvitePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_invite)
        initViews()
        presenter.attachView(this)
        presenter.loadData()
    }

    fun initViews() {
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener {
            finish()
        }
        var titleText = findViewById<TextView>(R.id.common_title_bar_title_text_view)
        titleText.text = "邀请记录"
        listView.setXListViewListener(this)
        listView.setPullLoadEnable(true)
        listView.setPullRefreshEnable(true)
        adapter = ShareInviteAdapter()
        adapter.setContext(this)
        adapter.data = list
        listView.adapter = adapter

        var emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        var emptyText = emptyView.findViewById<TextView>(R.id.text)
        emptyText.text = "暂无数据"
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView
    }

    override fun onRefresh() {
        // A pull is ignored while refresh is true. The flag is cleared only in stopRefresh or
        // stopLoadMore, so the presenter has to call one of them after every request. The first
        // load from onCreate does not set the flag.
        if (!refresh) {
            refresh = true
            type = "new"
            presenter.loadData()
        }
    }

    override fun onLoadMore() {
        if (!refresh) {
            refresh = true
            type = "next"
            presenter.loadData()
        }
    }

    override fun getType() = type

    override fun getDataList() = list

    override fun stopRefresh() {
        refresh = false
        listView.stopRefresh(true)
    }

    override fun stopLoadMore() {
        refresh = false
        listView.stopLoadMore()
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The paging key is the time of the last item in list, as a string. An empty list sends "0".
     */
    override fun getLastTime() = if(list.size != 0) list[list.size - 1].time.toString() else "0"

    override fun noLoadMore() {
        listView.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }
}
