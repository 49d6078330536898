package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.network.ResponseCallback
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.personalcenter.bean.FinancialRecordObject
import platform.http.error.HttpError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChargeListFragment : BaseFragment() {
    var adapter: BaseAdapter? = null
    var xListView: XListView? = null

    val lists: ArrayList<FinancialRecordObject.FinancialRecordItem> = ArrayList()
    var hasRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_financial_page_charge, null)
        xListView = root.findViewById(R.id.xlistview) as XListView?
        xListView?.divider = null
        xListView?.dividerHeight = 0
        // The adapter gets the same ArrayList instance as lists, so onRefresh and onLoadMore
        // change lists in place and then call notifyDataSetChanged instead of handing the adapter
        // new data.
        adapter = ListAdapter(activity!!, lists)
        xListView?.adapter = adapter
        xListView?.setPullLoadEnable(true)

        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        val textView = emptyView.findViewById<TextView>(R.id.text)
        textView.text = "暂无数据"
        (xListView!!.parent as ViewGroup).addView(emptyView)
        xListView!!.emptyView = emptyView

        xListView?.setXListViewListener(object : XListView.IXListViewListener {
            // Pull to refresh: reload the first page
            override fun onRefresh() {
                // Callbacks here and in onLoadMore write to lists and xListView directly, so they
                // rely on being delivered on the main thread.
                FinancialRecordApi.getRecords(1, "new", 0,
                    object : ResponseCallback<FinancialRecordObject>() {
                        override fun onSuccess(data: FinancialRecordObject) {
                            // Clearing first makes a refresh replace the loaded pages rather than
                            // append to them. If records is null the list stays empty and the
                            // pull-load setting is left as it was.
                            lists.clear()
                            if (data.records != null) {
                                lists.addAll(data.records)
                                // Pages are taken as 10 items, so a shorter page means no further
                                // pages and pull-to-load is turned off; a full one turns it on again.
                                if (data.records.size < 10) {
                                    xListView?.setPullLoadEnable(false)
                                } else {
                                    xListView?.setPullLoadEnable(true)
                                }
                            }
                            adapter?.notifyDataSetChanged()
                            hasRequested = true

                            xListView?.stopRefresh(true)
                        }

                        override fun onFailure(r: HttpError?) {
                            super.onFailure(r)
                            // On failure the rows already loaded are kept and only the refresh
                            // header is closed.
                            xListView?.stopRefresh(false)
                        }
                    })
            }

            // Load more: fetch the page after the last loaded item
            override fun onLoadMore() {
                // Paging continues from the id of the last loaded item, so with nothing loaded
                // there is no anchor and the footer is just closed without a request.
                if (lists.isNotEmpty()) {
                    FinancialRecordApi.getRecords(
                        1, "next", lists[lists.size - 1].id,
                        object : ResponseCallback<FinancialRecordObject>() {
                            override fun onSuccess(data: FinancialRecordObject) {
                                if (data.records != null) {
                                    lists.addAll(data.records)
                                }
                                adapter?.notifyDataSetChanged()
                                hasRequested = true
                                // A page with records closes the footer normally. A null or empty
                                // page shows the no-more message instead.
                                if (data.records != null && data.records.size > 0) {
                                    xListView?.stopLoadMore()
                                } else {
                                    xListView?.stopLoadMore(R.string.refresh_no_more)

                                }
                                // Any page shorter than 10 turns pull-to-load off, including an
                                // empty one. For example, a page of 4 records is appended and then
                                // no further load is offered. A null page leaves the setting
                                // unchanged.
                                if (data.records != null && data.records.size < 10) {
                                    xListView?.setPullLoadEnable(false)
                                }
                            }

                            override fun onFailure(r: HttpError?) {
                                super.onFailure(r)
                                xListView?.stopLoadMore(R.string.refresh_load_more_fail)
                            }
                        })
                } else {
                    // Closes the footer so it does not stay in the loading state.
                    xListView?.stopLoadMore()
                }
            }
        })
        // Starts the first load through the onRefresh path above.
        xListView?.autoRefresh()

        return root
    }

    private inner class ListAdapter(
        var context: Context,
        var lists: List<FinancialRecordObject.FinancialRecordItem>
    ) : BaseAdapter() {
        /**
         * One formatter serves every row. It uses a China locale and the device's default time
         * zone, so the same record can show a different time on devices set to other zones.
         */
        private val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        override fun getCount(): Int {
            return lists.size
        }

        override fun getItem(position: Int): Any {
            return lists[position]
        }

        override fun getItemId(position: Int): Long {
            // Positions stand in for ids, so an id does not follow its record when a refresh
            // replaces the list.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var rootView: View? = convertView
            val holder: Holder
            // A fresh row inflates the layout once and caches its TextViews in a Holder stored as
            // the view's tag. A recycled convertView reuses that Holder, which skips the
            // findViewById calls.
            if (rootView == null) {
                rootView = LayoutInflater.from(context)
                    .inflate(R.layout.mine_account_financial_record_list_item, parent, false)
                holder = Holder()
                holder.titleText =
                    rootView.findViewById(R.id.tv_mine_account_financial_record_item_explain)
                holder.douText =
                    rootView.findViewById(R.id.tv_mine_account_financial_record_item_dou)
                holder.douTextChar =
                    rootView.findViewById(R.id.tv_mine_account_financial_record_item_dou_char)
                holder.moneyText =
                    rootView.findViewById(R.id.tv_mine_account_financial_record_item_money)
                holder.timeText =
                    rootView.findViewById(R.id.tv_mine_account_financial_record_item_time)
                rootView.tag = holder
            } else {
                holder = rootView.tag as Holder
            }
            val item = getItem(position) as FinancialRecordObject.FinancialRecordItem
            holder.titleText?.text = item.title
            // Both dou fields hold HTML markup, rendered here as styled text rather than shown
            // raw.
            holder.douText?.text = Html.fromHtml( item.douText)
            holder.douTextChar?.text = Html.fromHtml(item.douCharText)
            // Amount is stored in hundredths
            holder.moneyText?.text = item.moneyPrefix + (item.money.toDouble() / 100).toString()
            // time is in seconds and Date expects milliseconds, hence the factor of 1000. For
            // example, 90 seconds becomes 90000 ms.
            holder.timeText?.text = TIME_FORMAT.format(Date(item.time * 1000))
            return rootView
        }

        inner class Holder {
            var titleText: TextView? = null
            var douText: TextView? = null
            var douTextChar: TextView? = null
            var moneyText: TextView? = null
            var timeText: TextView? = null
        }

    }
}
