/*
 * Shows system activity messages in a pull-to-refresh XListView for a logged-in user, with loading
 * done by SystemMessagePresenter. onCreateView builds the list, the empty view and the listeners,
 * then creates and attaches the presenter, so the presenter exists by the time onViewCreated runs.
 * onViewCreated loads data only when AccountManager reports a login; otherwise it shows the login
 * prompt. The presenter reads getRefreshOrLoad, getLastId and getAdapterList, and answers through
 * notifyDataChange, the stop calls and the load-more switches.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean
import com.prirenix.app000005.personalcenter.adapter.SystemActAdapter
import com.prirenix.app000005.personalcenter.presenter.SystemMessagePresenter
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView

class SystemMessageActFragment : BaseFragment(), XListView.IXListViewListener, SystemMessageView {


    private lateinit var listView: XListView
    private lateinit var adapter: SystemActAdapter
    private lateinit var presenter: SystemMessagePresenter
    private lateinit var unloginView: View
    private lateinit var tvUnlogin: TextView

    private var list = ArrayList<SystemMessageBean>()
    private var type: String = "new"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_system_message_message, null)
        initViews(view)
        initListener()
        presenter = SystemMessagePresenter()
        presenter.attachView(this)
        return view
    }

    private fun initViews(rootView: View?) {
        listView = rootView!!.findViewById(R.id.listview_system)
        adapter = SystemActAdapter(context!!)

        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        val emptyText = emptyView.findViewById<TextView>(R.id.text)
        emptyText.text = "暂无消息"
        // Tapping the empty view runs a refresh, so an empty result can be retried.
        emptyView.setOnClickListener {
            onRefresh()
        }
        unloginView = rootView.findViewById(R.id.view_unlogin)
        // This lookup runs before the empty view is added to the hierarchy a few lines below. That
        // matters because the empty view's own text view also has the id text.
        tvUnlogin = rootView.findViewById<TextView>(R.id.text)
        adapter.setData(list)
        listView.setAdapter(adapter)
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView

    }

    private fun initListener() {
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accountManager = AccountManager.getInstance()
        if (accountManager.isLogin) {
            presenter.loadData()
        } else {
            onUnlogin("请登录后查看互动消息")
        }
    }

    /**
     * There is no in-flight check here. Each pull sets type to "new" or "next" and calls loadData
     * at once, even while an earlier request is still running.
     */
    override fun onRefresh() {
        type = "new"
        presenter.loadData()
    }

    override fun onLoadMore() {
        type = "next"
        presenter.loadData()
    }

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    override fun stopLoadMore() {
        listView.stopLoadMore()
    }

    override fun getRefreshOrLoad() = type

    override fun getAdapterList() = list


    override fun onUnlogin(unLoginText: String) {
        unloginView.visibility = View.VISIBLE
        tvUnlogin.text = unLoginText
    }

    override fun notifyDataChange() {
        adapter.notifyDataSetChanged()
    }

    override fun noLoadMore() {
        listView.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }

    /**
     * The paging key is the message_id of the last item. An empty list, as on the first load,
     * sends "0".
     */
    override fun getLastId() = if (list.size != 0) list[list.size - 1].message_id else "0"


}
