/*
 * Shows a user's personal page: a pull-to-refresh list whose header holds the avatar, nickname,
 * sex icon, VIP and user level, and bean and coupon balances, followed by content items taken from
 * the server data. A PersonalPresenter attached in onCreate is asked for the profile on every
 * resume and every pull refresh, and results come back through the PersonalView methods: showData
 * fills the header via updateUserInfo and rebuilds the content list the adapter reads. The page
 * counts as the signed-in user's own when the "personal_id" extra is empty or equals the account's
 * user id. Only then are the settings icon, the info block, the first-visit guide and avatar
 * upload enabled. A scroll listener turns the transparent title bar white once the list has
 * scrolled 180dp, and the activity closes itself when an EventBus BackEvent arrives while it is
 * registered, from onCreate to onDestroy.
 */
package com.prirenix.app000005.personalcenter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.AppConstants
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.DensityUtils
import com.prirenix.app000005.common.utils.DialogUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.SpUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.ViewBinder
import com.prirenix.app000005.common.widget.roundedimageview.RoundedImageView
import com.prirenix.app000005.personalcenter.adapter.PersonalAdapter
import com.prirenix.app000005.personalcenter.event.BackEvent
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject
import com.prirenix.app000005.personalcenter.presenter.PersonalPresenter
import com.prirenix.app000005.personalcenter.viewinterface.PersonalView
import de.greenrobot.event.EventBus
import platform.photo.picker.PhotoPicker

class PersonalActivity : BaseActivity(), View.OnClickListener, XListView.IXListViewListener, PersonalView {
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_CODE_READ_EXTERNAL_STORAGE = 1001
    lateinit private var listview: XListView
    lateinit private var back: FrameLayout
    lateinit private var setting: ImageView
    lateinit private var photo: RoundedImageView
    lateinit private var username: TextView
    lateinit private var sex: ImageView
    lateinit private var vipTequan: LinearLayout
    lateinit private var shudou: TextView
    lateinit private var goPay: LinearLayout
    lateinit private var imBack: ImageView
    lateinit private var tvTitle: TextView
    lateinit private var titleBarSeparator: View
    lateinit private var top: RelativeLayout
    lateinit private var rlGuid: RelativeLayout

    /**
     * Spacer under the status bar; setStatusBarTransparent sizes it and the scroll listener
     * switches its background between white and transparent.
     */
    lateinit private var margin: View
    lateinit private var llXinXi: LinearLayout
// vip等级
    private val tv_vip_level: TextView by ViewBinder.bindView(this, R.id.tv_vip_level)
// 用户等级
    private val tv_level: TextView by ViewBinder.bindView(this, R.id.tv_level)
    /**
     * Separator shown only when both the membership type icon and the user level are visible.
     */
    private val v_split: View by ViewBinder.bindView(this, R.id.v_split)
    private val iv_mine_pay: ImageView by ViewBinder.bindView(this, R.id.iv_mine_pay)
    /**
     * Holds the membership type icon; updateUserInfo hides it or centres it depending on what else
     * is shown.
     */
    private val ll_type: LinearLayout by ViewBinder.bindView(this, R.id.ll_type)

    lateinit private var presenter: PersonalPresenter
    lateinit private var adapter: PersonalAdapter
    /**
     * Path of the picked photo, set in onActivityResult just before presenter.uploadPhoto and
     * returned by getUpdatePhotoUrl.
     */
    private var photoUrlString: String = ""
    /**
     * Empty, or equal to the signed-in user id, means the own page; getOtherId falls back to the
     * signed-in id when it is empty.
     */
    private var otherUserId: String = ""
    private var personalInfo = PersonalInfoObject()
    /**
     * The adapter gets this same list instance in initViews, so showData must clear and refill it
     * in place rather than assign a new list.
     */
    var content = ArrayList<PersonalInfoObject.Content>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        // Read before initViews because initViews and initHeadView both use it to decide which
        // own-page controls to show.
        otherUserId = intent.getStringExtra("personal_id")
        initViews()
        initListener()

        presenter = PersonalPresenter()
        // onResume, which calls requestPersonalInfo, runs after onCreate, so the presenter is
        // attached before the first request.
        presenter.attachView(this)
        // Needed for onEventMainThread to receive BackEvent; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns false; the scroll listener itself sets or clears the light status bar flag on
     * Android M and above.
     */
    override fun isStatusBarLight(): Boolean {
        return false
    }

    private fun initViews() {
        listview = findViewById<XListView>(R.id.listview)
        back = findViewById<FrameLayout>(R.id.fl_back)
        imBack = findViewById<ImageView>(R.id.im_back)
        margin = findViewById(R.id.status_margin)
        // margin has to be looked up before this call sizes it to the status bar height.
        setStatusBarTransparent(margin)
        top = findViewById<RelativeLayout>(R.id.top)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        titleBarSeparator = findViewById(R.id.title_bar_separator)
        setting = findViewById<ImageView>(R.id.im_setting)
        if (TextUtils.isEmpty(otherUserId) || otherUserId == AccountManager.getInstance().userId) {
            setting.visibility = View.VISIBLE
        } else {
            setting.visibility = View.GONE
        }

        // The header is added with addHeaderView, so it takes list position 0 and its height
        // counts in the scroll tracking below.
        val headView = LayoutInflater.from(this).inflate(R.layout.activity_personal_head, null)
        initHeadView(headView)
        listview.addHeaderView(headView)

        // Pull refresh triggers onRefresh; load more is turned off, which is why onLoadMore is
        // empty.
        listview.setPullRefreshEnable(true)
        listview.setPullLoadEnable(false)
        listview.setXListViewListener(this)

        adapter = PersonalAdapter()
        adapter.setContext(this)
        adapter.setData(content)
        listview.adapter = adapter

        listview.setOnScrollListener(object : AbsListView.OnScrollListener {

            // Last first-visible position reported by onScroll, read by scrolledHeight.
            private var firstVisibleItem = 0

            // Maps each list position to the height and top its row had the last time it was the
            // first visible row.
            private val itemRecords = SparseArray<ItemRecod>(0)

            inner class ItemRecod {
                var height: Int = 0
                var top: Int = 0
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                this.firstVisibleItem = firstVisibleItem
                val firstView = view?.getChildAt(0)
                if (firstView != null) {
                    // An existing record is reused and overwritten, so each position keeps only
                    // its latest measurement.
                    var itemRecord: ItemRecod? = itemRecords.get(firstVisibleItem)
                    if (itemRecord == null) {
                        itemRecord = ItemRecod()
                    }
                    itemRecord.height = firstView.height
                    itemRecord.top = firstView.top
                    itemRecords.append(firstVisibleItem, itemRecord)
                    // The 180dp threshold is converted to pixels, e.g. 540px at density 3, and
                    // compared with the pixel scroll offset.
                    val h = scrolledHeight
                    // At or past the threshold the bar is opaque white with the alternate icons
                    // and the title and separator are shown; below it the bar is transparent with
                    // the default icons.
                    if (h >= DensityUtils.dp2px(this@PersonalActivity, 180f)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            margin.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // OR-ing in the light flag draws status bar icons dark on the white
                            // bar; the else branch clears it with AND of the inverted flag.
                            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        top.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        imBack.setImageResource(R.drawable.back_person_change)
                        setting.setImageResource(R.drawable.setting_person_change)
                        tvTitle.visibility = View.VISIBLE
                        titleBarSeparator.visibility = View.VISIBLE
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            margin.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                        }
                        top.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        imBack.setImageResource(R.drawable.icon_back)
                        setting.setImageResource(R.drawable.icon_setting)
                        tvTitle.visibility = View.GONE
                        titleBarSeparator.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            // Sums the recorded heights of all positions above the first visible one, then
            // subtracts that row's top. Example: header recorded at 600px, first visible position
            // 1 with top -50 gives 600 - (-50) = 650.
            private val scrolledHeight: Int
                get() {
                    var height = 0
                    for (i in 0..firstVisibleItem - 1) {
                        val itemRecod = itemRecords.get(i)
                        // 快速滑动时可能跳过某些位置
                        if (itemRecod != null) {
                            height += itemRecod.height
                        }
                    }
                    var itemRecod = itemRecords.get(firstVisibleItem)
                    // A missing record counts as top 0.
                    if (itemRecod == null) {
                        itemRecod = ItemRecod()
                    }
                    return height - itemRecod.top
                }
        })
    }

    private fun initHeadView(view: View) {
        photo = view.findViewById(R.id.ri_photo)
        username = view.findViewById(R.id.tv_username)
        sex = view.findViewById(R.id.im_sex)
        vipTequan = view.findViewById(R.id.tv_vip)
        shudou = view.findViewById(R.id.tv_shudou)
        goPay = view.findViewById(R.id.tv_pay)
        // Looked up in the activity layout, not in the header view.
        rlGuid = findViewById<RelativeLayout>(R.id.rl_guid)
        llXinXi = view.findViewById(R.id.ll_xinxi)

        if (TextUtils.isEmpty(otherUserId) || otherUserId == AccountManager.getInstance().userId) {
            llXinXi.visibility = View.VISIBLE
        } else {
            llXinXi.visibility = View.GONE
        }

        // Dismissing the guide stores "person_hand" as true so it is not shown again.
        rlGuid.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                rlGuid.visibility = View.GONE
                SpUtils.putBoolean("person_hand", true)
            }
        })
        // The guide appears only on the own page and only until it has been dismissed once.
        if (TextUtils.isEmpty(otherUserId) || otherUserId == AccountManager.getInstance().userId) {
            val hasShow: Boolean = SpUtils.getBoolean("person_hand", false)
            if (!hasShow) {
                rlGuid.visibility = View.VISIBLE
            }
        }
    }


    private fun initListener() {
        back.setOnClickListener(this)
        setting.setOnClickListener(this)
        // Must run after initViews, because photo, vipTequan and goPay are assigned in
        // initHeadView.
        photo.setOnClickListener(this)
        vipTequan.setOnClickListener(this)
        goPay.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so data changed on screens opened from here is shown on
        // return.
        presenter.requestPersonalInfo()
    }

    override fun onRefresh() {
        presenter.requestPersonalInfo()
    }

    override fun onLoadMore() {
    }

    override fun stopRefresh() {
        listview.stopRefresh(true)
    }

    override fun showData(data: PersonalInfoObject) {
        personalInfo = data
        updateUserInfo()
        content.clear()
        // Only items of type 1, 2 or 3 are kept; null or empty contents leave the list empty.
        if (data.contents != null && data.contents.size != 0) {
            for (i in 0..data.contents.size - 1) {
                if (data.contents.get(i).type == 1 || data.contents.get(i).type == 2 || data.contents.get(i).type == 3) {
                    content.add(data.contents.get(i))
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ri_photo -> {
                // Avatar taps do nothing on another user's page.
                if (TextUtils.isEmpty(otherUserId) || otherUserId == AccountManager.getInstance().userId) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale should be shown, a tip dialog is shown
                        // and no request is made; otherwise the permission is requested and the
                        // picker opens from onRequestPermissionsResult once it is granted.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            DialogUtils.showTipDialog(this, "伊人无法访问你的相册", "请在手机系统设置中允许伊人访问存储权限")
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    , REQUEST_CODE_READ_EXTERNAL_STORAGE)
                        }
                    } else {
                        PhotoPicker.pickPhoto(this)
                    }
                }
            }
            R.id.fl_back -> {
                finish()
            }
            R.id.im_setting -> {
                val intent = Intent(this, PersonalSettingActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_vip -> {
                // Passes the account's uid and token to the privilege page as query parameters.
                val url = AppConstants.VIP_PRIVILEGE_URL + "?uid=" + AccountManager.getInstance().uid + "&token=" + AccountManager.getInstance().token
                val intent = WebshellActivity.createIntent(this, url)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            R.id.tv_pay -> {
                // Logged-in users go to recharge and others to login; the analytics event is
                // recorded in both cases.
                if (AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().startRecharge(this)
                } else {
                    AccountManager.getInstance().startLogin(this)
                }
                com.umeng.analytics.MobclickAgent.onEvent(this, "MINE_FRAG_RECHARGE")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent is ignored.
        data?.let {
            PhotoPicker.handleActivityResult(requestCode, resultCode, data, object : PhotoPicker.PhotoPickCallback {
                override fun onPhotoPicked(result: MutableList<String>?) {
                    // An empty selection returns early; only the first path is used.
                    if (result != null && result.size == 0) return
                    photoUrlString = result!![0]
                    // photoUrlString is set first, so getUpdatePhotoUrl returns the new path
                    // during the upload.
                    presenter.uploadPhoto()
                }
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Opens the picker only when the first result is a grant; a denial does nothing.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE && grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PhotoPicker.pickPhoto(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread by its method name, closing the page on any
     * BackEvent.
     */
    fun onEventMainThread(event: BackEvent) {
        finish()
    }

    /**
     * Fills the header from personalInfo.user, so personalInfo has to be assigned before this
     * runs, as showData does.
     */
    private fun updateUserInfo() {
        val userData = personalInfo.user
        ImageLoader.loadImage(photo, userData.avatar, R.drawable.default_user_head_view)
        username.text = userData.nickname
        // Sex 1 shows the man icon, 2 the woman icon, and any other value hides the icon.
        if (userData.sex == 1) {
            sex.visibility = View.VISIBLE
            sex.setImageResource(R.drawable.icon_man)
        } else if (userData.sex == 2) {
            sex.visibility = View.VISIBLE
            sex.setImageResource(R.drawable.icon_woman)
        } else {
            sex.visibility = View.GONE
        }

        // A positive level shows e.g. "VIP3" and a gold 3px avatar border; otherwise the label is
        // cleared and the border is set to 0.
        if (userData.vipLevel > 0) {
            tv_vip_level.visibility = View.VISIBLE
            tv_vip_level.text = "VIP" + userData.vipLevel
            photo.borderColor = resources.getColor(R.color.c_ffc821)
            photo.setBorderWidth(3)
        } else {
            tv_vip_level.visibility = View.GONE
            tv_vip_level.text = ""
            photo.setBorderWidth(0)
        }

        // E.g. 120 beans and 5 coupons gives "120书豆  5书券".
        shudou.text = String.format("%d书豆  %d书券", userData.bookBeans, userData.bookCoupons)

        var shouldShowUserType = false
        var shouldShowUserLevel = false
        // payTypeHidden wins over every membership flag; otherwise the first positive of monthly,
        // quarterly, yearly and changdu picks the icon, in that order.
        if (userData.payTypeHidden > 0) {
            // 不显示会员类型
        } else if (userData.monthlyVip > 0) { // 包月
            shouldShowUserType = true
            iv_mine_pay?.setImageResource(R.drawable.icon_mine_pay_month)
        } else if (userData.quarterlyVip > 0) { // 季刊
            shouldShowUserType = true
            iv_mine_pay?.setImageResource(R.drawable.icon_mine_pay_quarter)
        } else if (userData.yearlyVip > 0) { // 年费
            shouldShowUserType = true
            iv_mine_pay?.setImageResource(R.drawable.icon_mine_pay_year)
        } else if (userData.changduVip > 0) { // 畅读版
            shouldShowUserType = true
            iv_mine_pay?.setImageResource(R.drawable.icon_changdu)
        }
        // 用户等级
        if (userData.userLevel > 0) {
            shouldShowUserLevel = true
            tv_level.text = String.format("用户等级:  Lv.%d", userData.userLevel)
        }

        // The separator appears only when both items are visible.
        if (shouldShowUserLevel && shouldShowUserType) {
            v_split?.visibility = View.VISIBLE
        } else {
            v_split?.visibility = View.GONE
        }
        // When one of the two items is hidden, the other one gets CENTER_IN_PARENT so it sits
        // centred alone.
        if (!shouldShowUserLevel) {
            tv_level.visibility = View.GONE
            val lp = ll_type.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            ll_type.layoutParams = lp
        } else {
            tv_level.visibility = View.VISIBLE
        }

        if (!shouldShowUserType) {
            ll_type.visibility = View.GONE
            val lp = tv_level.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            tv_level.layoutParams = lp
        } else {
            ll_type.visibility = View.VISIBLE
        }
    }

    override fun getUpdatePhotoUrl(): String {
        return photoUrlString
    }

    /**
     * After a successful upload, the account info is refreshed and the profile is requested again
     * so the header shows the new avatar.
     */
    override fun updateSuccess() {
        ToastUtils.showToast("上传成功")
        AccountManager.getInstance().refreshUserInfo()
        presenter.requestPersonalInfo()
    }

    /**
     * On KitKat and above the spacer is made visible and given the status bar height; on older
     * versions it is left unchanged.
     */
    private fun setStatusBarTransparent(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.visibility = View.VISIBLE
            val lp = view.layoutParams
            lp.height = statusHeight
            view.layoutParams = lp
        }
    }

    /**
     * Returns the signed-in user's id when no id was passed in the intent.
     */
    override fun getOtherId(): String {
        return if (TextUtils.isEmpty(otherUserId)) AccountManager.getInstance().userId else otherUserId
    }

}
