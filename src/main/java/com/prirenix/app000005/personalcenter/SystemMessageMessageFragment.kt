/*
 * Shows system messages in a pull-to-refresh XListView and acts as the view side of
 * SystemMessagePresenter. Pull-down and load-more gestures record "new" or "next" in type and then
 * call loadData, and getRefreshOrLoad returns that value. getAdapterList hands out the list that
 * was given to the adapter, and getLastId reports that list's last message id. The remaining
 * callbacks stop the list spinners, toggle load-more and redraw the list.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.limxing.xlistview.view.XListView.IXListViewListener
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean
import com.prirenix.app000005.personalcenter.adapter.SystemMessageAdapter
import com.prirenix.app000005.personalcenter.presenter.SystemMessagePresenter
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView

class SystemMessageMessageFragment : BaseFragment(), IXListViewListener, SystemMessageView {

    private lateinit var listView: XListView
    private lateinit var adapter: SystemMessageAdapter
    private lateinit var presenter: SystemMessagePresenter
    private var list = ArrayList<SystemMessageBean>()
    private var type = "new"

    override fun onUnlogin(unLoginText: String) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_system_message_message, null)
        initViews(rootView)
        initListener()

        presenter = SystemMessagePresenter()
        // attachView comes before loadData so that the first load has this view to report to.
        presenter.attachView(this)
        //初始化数据
        presenter.loadData()
        return rootView
    }

    private fun initViews(rootView: View?) {
        listView = rootView!!.findViewById(R.id.listview_system)
        adapter = SystemMessageAdapter(context!!)
        val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null)
        val emptyText = emptyView.findViewById<TextView>(R.id.text)
        emptyText.text = "暂无系统消息"
        // Tapping the placeholder behaves like a pull-down refresh.
        emptyView.setOnClickListener {
            onRefresh()
        }
        adapter.setData(list)
        listView.adapter = adapter
        // The empty view is added to the list's parent because an AdapterView only toggles the
        // empty view's visibility and does not place it in the layout.
        val parent = listView.parent as ViewGroup
        parent.addView(emptyView)
        listView.emptyView = emptyView
    }

    private fun initListener() {
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this@SystemMessageMessageFragment)
    }

    override fun onRefresh() {
        // Set before loadData so that getRefreshOrLoad reports which gesture started this load.
        type = "new"
        presenter.loadData()
    }

    override fun onLoadMore() {
        type = "next"
        presenter.loadData()
    }

    override fun stopLoadMore() {
        listView.stopLoadMore()
    }

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    override fun getRefreshOrLoad(): String {
        return type
    }

    override fun getAdapterList(): ArrayList<SystemMessageBean> {
        return list
    }

    override fun notifyDataChange() {
        adapter.notifyDataSetChanged()
    }

    override fun noLoadMore() {
        // Hides the load-more footer when there is nothing further to load, and haveLoadMore turns
        // it back on.
        listView.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listView.setPullLoadEnable(true)
    }

    override fun getLastId(): String {
        // Cursor for paging: with items [a, b] this returns b's message_id, and an empty list
        // returns "0".
        return if (list.isNotEmpty()) {
            list[list.size - 1].message_id
        } else {
            "0"
        }
    }
}
