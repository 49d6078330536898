/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, sex, birthday and city.
 * Values are copied from the account's user info into fields, drawn by showData, and changed
 * through pickers and dialogs that write back to those fields and redraw. The presenter reads the
 * fields through the PersonalSettingView getters when saving or uploading a photo, and calls back
 * into the loading, success and upload methods. A digest of the loaded values plus the isUpdate
 * flag lets both back paths ask before discarding edits. A nested dialog fragment picks the
 * birthday and reports it in seconds through OnDateConfirmedListener.
 */
package com.prirenix.app000005.personalcenter

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.annotation.StyleRes
import android.support.v4.app.ActivityCompat
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.DialogUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.widget.citypicker.CityPickerDialogActivity
import com.prirenix.app000005.common.widget.roundedimageview.RoundedImageView
import com.prirenix.app000005.personalcenter.bean.ImgBean
import com.prirenix.app000005.personalcenter.presenter.PersonalSettingPresenter
import com.prirenix.app000005.personalcenter.viewinterface.PersonalSettingView
import platform.photo.picker.PhotoPicker
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Serves as the click listener for the title-bar save text and the four profile rows, and as the
 * view the presenter calls back into.
 */
class PersonalSettingActivity : BaseActivity(), View.OnClickListener, PersonalSettingView {

    private lateinit var riPhoto: RoundedImageView
    private lateinit var etUserName: EditText
    private lateinit var tvSex: TextView
    private lateinit var tvBirth: TextView
    private lateinit var tvCity: TextView
    /**
     * Set only when a new avatar is picked; the avatar is left out of the digest, so this flag
     * alone marks a photo change.
     */
    private var isUpdate = false
    private lateinit var presenter: PersonalSettingPresenter

    /**
     * 1 and 2 select the first and second label of sexArray; any other value, such as the default
     * 0, shows as unset.
     */
    private var sex = 0
    /**
     * Seconds since the epoch, not milliseconds; 0 means unset.
     */
    private var birthDay: Long = 0
    private val REQUEST_CODE_READ_EXTERNAL_STORAGE = 1001
    private var photoUrlString = ""
    /**
     * Kept equal to the edit box by the text watcher; the save check and the back check read this
     * field, while getUserName reads the box itself.
     */
    private var userNameString = ""
    private var province = ""
    private var city = ""
    private val sexArray = arrayOf<CharSequence>("男", "女")
    // Digest of the loaded profile, compared on back to detect unsaved edits
    private var md5 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_setting)
        initViews()
        initListener()
        // initData must run before showData, which only draws what initData loaded.
        initData()
        showData()
        presenter = PersonalSettingPresenter(this)
        // A date dialog brought back after a rotation reports to this new screen.
        (supportFragmentManager.findFragmentByTag("datePicker") as DatePickerFragment?)?.actionConfirmed = birthConfirmed
    }

    private fun initViews() {
        val tvTitle = findViewById(R.id.common_title_bar_title_text_view) as TextView
        tvTitle.text = "个人设置"
        val tvSave = findViewById(R.id.common_title_bar_right_text_view) as TextView
        tvSave.text = "保存"
        tvSave.setTextColor(0xFF333333.toInt())
        tvSave.setOnClickListener(this)
        tvSave.visibility = View.VISIBLE

        riPhoto = findViewById(R.id.ri_photo) as RoundedImageView
        etUserName = findViewById(R.id.et_user_name) as EditText
        tvSex = findViewById(R.id.tv_sex) as TextView
        tvBirth = findViewById(R.id.tv_birth) as TextView
        tvCity = findViewById(R.id.tv_city) as TextView
    }

    private fun initListener() {
        val imgBack = findViewById<View>(R.id.common_title_bar_left_button)
        imgBack.setOnClickListener { checkBack() }
        etUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                userNameString = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        etUserName.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Consumes the action only when the event carries the Enter key; other actions,
                // including ones with a null event, get the default handling.
                return event?.keyCode == KeyEvent.KEYCODE_ENTER
            }
        })
        val softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById<View>(R.id.root))
        softKeyboardStateHelper.addKeyboardStateListener(object : SoftKeyboardStateHelper.KeyboardStateListener {
            override fun onKeyboardOpened(keyboardHeightInPx: Int) {
                // Waits 200 ms after the keyboard opens, then puts the cursor after the last
                // character of the nickname.
                Handler().postDelayed({
                    etUserName.setSelection(userNameString.length)
                }, 200)
            }

            override fun onKeyboardClosed() {
            }

        })
        riPhoto.setOnClickListener(this)
        tvSex.setOnClickListener(this)
        tvBirth.setOnClickListener(this)
        tvCity.setOnClickListener(this)
    }

    private fun initData() {
        val accountManager = AccountManager.getInstance()
        val userInfoObject = accountManager.userInfo
        photoUrlString = userInfoObject.avatar
        userNameString = userInfoObject.nickname
        sex = userInfoObject.sex
        birthDay = userInfoObject.birthday
        province = userInfoObject.province
        city = userInfoObject.city
        // The digest input is the values joined with no separator; for example name "ab", sex 1,
        // birthday 0 and empty province and city hash the string "ab10".
        md5 = getMd5("$userNameString$sex$birthDay$province$city")

    }

    /**
     * Hashes the string's bytes in the platform default charset with MD5 and returns the 16-byte
     * digest as Base64 without line breaks, 24 characters long.
     */
    fun getMd5(str: String): String {
        val md = MessageDigest.getInstance("MD5")
        return Base64.encodeToString(md.digest(str.toByteArray(Charset.defaultCharset())), Base64.NO_WRAP)

    }

    private fun showData() {
        ImageLoader.display(riPhoto, photoUrlString, R.drawable.default_user_head_view)
        etUserName.setText(userNameString)
        etUserName.setSelection(userNameString.length)
        if (sex == 1) {
            tvSex.text = "男"
        } else if (sex == 2) {
            tvSex.text = "女"
        } else {
            tvSex.text = "未填写"
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        tvBirth.text = if (birthDay == 0L) {
            "未填写"
        } else {
            // Converts seconds to milliseconds for the formatter; 86400 becomes 86,400,000 ms,
            // which prints as 1970-01-02 in UTC.
            format.format(birthDay * 1000)
        }
        // Only when both parts are empty is the row shown as unset; otherwise they are joined with
        // a space, even if one of them is empty.
        tvCity.text = if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            "未填写"
        } else {
            "$province $city"
        }
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun saveFail() {

    }

    /**
     * Reloads the account's user info before closing, so other screens see the saved values.
     */
    override fun saveSuccess() {
        AccountManager.getInstance().refresh()
        finish()
    }

    override fun getPhotoUrl(): String {
        return photoUrlString
    }

    override fun photoIsUpdate(): Boolean {
        return isUpdate
    }

    override fun getUserName(): String {
        return etUserName.text.toString()
    }

    /**
     * Handed to the presenter as text, for example "2".
     */
    override fun getSex(): String {
        return sex.toString()
    }

    /**
     * Seconds, as stored in birthDay.
     */
    override fun getBirth(): Long {
        return birthDay
    }

    override fun getProvince(): String {
        return province
    }

    override fun getCity(): String {
        return city
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_title_bar_right_text_view -> {
                // Names shorter than 2 or longer than 16 characters are rejected before the
                // presenter runs; a one-character name only shows the length hint.
                if (TextUtils.isEmpty(userNameString) || userNameString.length < 2 || userNameString.length > 16) {
                    ToastUtils.show("昵称为2-16个字符")
                } else {
                    presenter.save()
                }
            }
            R.id.ri_photo -> onAvatarClick()
            R.id.tv_sex -> onSexClick()
            R.id.tv_birth -> onBirthClick()
            R.id.tv_city -> onCityClick()
            else -> {
            }
        }
    }

    private fun onCityClick() {
        // Request code 1000 is the one onActivityResult treats as the city result.
        ActivityUtils.startActivityForResult(this, CityPickerDialogActivity::class.java, 1000)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent changes nothing, whatever its request code.
        if (data == null) {
            return
        }
        if (requestCode == 1000) {
            // These extra keys must match the ones the city picker puts in its result.
            province = data.getStringExtra("ProviceName")
            city = data.getStringExtra("CityName")
            showData()
        } else {
            // Every other request code is handed to PhotoPicker.
            PhotoPicker.onActivityResult(requestCode, resultCode, data, object : PhotoPicker.PhotoPickCallback {
                override fun onPicked(result: List<String>?) {
                    if (result?.size == 0) {
                        return
                    }
                    // The first returned entry becomes the avatar and is flagged as changed before
                    // the presenter uploads it; updateSuccess later replaces it with the returned
                    // URL.
                    photoUrlString = result!![0]
                    isUpdate = true
                    presenter.uploadPhoto()
                }
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked; on a grant the picker opens, otherwise nothing
        // happens.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PhotoPicker.openPicker(this)
        }
    }


    override fun updateSuccess(bean: ImgBean) {
        // isUpdate stays true, so leaving without saving still asks for confirmation.
        photoUrlString = bean.url
        ImageLoader.display(riPhoto, photoUrlString, R.drawable.default_user_head_view)

    }

    private fun onSexClick() {
        // The checked item is sex - 1, so sex 0 gives -1 and no item starts checked; tapping item
        // 0 or 1 stores sex 1 or 2.
        val mAlertDialog = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("选择性别")
                .setSingleChoiceItems(sexArray, sex - 1) { dialogInterface, item ->
                    dialogInterface.dismiss()
                    sex = item + 1
                    showData()
                }.create()
        mAlertDialog.show()

    }

    /**
     * One listener object is shared by every date dialog this screen opens.
     */
    private val birthConfirmed = object : OnDateConfirmedListener {
        override fun call(time: Int) {
            birthDay = time.toLong()
            showData()
        }

    }

    private fun onBirthClick() {
        val datePickerFragment = DatePickerFragment()
        val bundle = Bundle()
        // The birthday goes in as Int seconds; the fragment multiplies it back to milliseconds.
        bundle.putInt(DatePickerFragment.ARGUMENT_DATE, birthDay.toInt())
        datePickerFragment.arguments = bundle
        datePickerFragment.actionConfirmed = birthConfirmed
        datePickerFragment.show(supportFragmentManager, "datePicker")
    }

    private fun onAvatarClick() {
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, only a message dialog appears and no request is
            // made this time; otherwise the request result arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {

                DialogUtils.showMessage(this, "伊人无法访问你的相册", "请在手机系统设置中允许伊人访问存储权限")
            } else {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        REQUEST_CODE_READ_EXTERNAL_STORAGE)
            }
        } else {
            PhotoPicker.openPicker(this)
        }
    }

    /**
     * Receives the confirmed date as whole seconds since the epoch.
     */
    interface OnDateConfirmedListener {
        fun call(time: Int)
    }


    /**
     * actionConfirmed is a plain field that is not saved with the fragment, so a recreated
     * instance has no listener until the activity sets it again.
     */
    class DatePickerFragment : DialogFragment() {

        companion object {
            val ARGUMENT_DATE = "argument_date"
        }

        private var year = 0
        private var month = 0
        private var day = 0
        var actionConfirmed: OnDateConfirmedListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Multiplying by 1000L makes this Long math, so a value such as 1,000,000,000 seconds
            // does not overflow Int.
            val date = arguments!!.getInt(DatePickerFragment.ARGUMENT_DATE) * 1000L

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date
            // The fields start at the passed date, so confirming without touching the picker
            // reports the original date back; after a rotation they resume at the date picked
            // before it. A birthday of 0 opens the picker at the epoch date in the local time zone.
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            savedInstanceState?.getIntArray(ARGUMENT_DATE)?.let { year = it[0]; month = it[1]; day = it[2] }

            // With a null listener the date reaches the fragment only through onDateChanged and
            // the positive button.
            val dialog = InnerDatePickerDialog(activity!!, AlertDialog.THEME_HOLO_LIGHT, null, year, month, day)
            dialog.setTitle("选择日期")

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, resources
                    .getString(android.R.string.ok)) { dialog, which -> onConfirmClick() }

            // Cancel closes the dialog without calling the listener.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources
                    .getString(android.R.string.cancel)) { dialog, which -> dismiss() }

            return dialog

        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            // Stored under the same key as the argument and read back in onCreateDialog after
            // recreation.
            outState.putIntArray(ARGUMENT_DATE, intArrayOf(year, month, day))
        }

        private fun onConfirmClick() {
            if (actionConfirmed != null) {

                // Starts from the current instant and overwrites only year, month and day, so
                // hour, minute and second keep the current clock time.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)

                // Milliseconds are divided down to whole seconds before narrowing to Int.
                val time = (calendar.timeInMillis / 1000).toInt()
                actionConfirmed!!.call(time)
            }
        }


        inner class InnerDatePickerDialog(context: Context, @StyleRes theme: Int, listener: DatePickerDialog.OnDateSetListener?, year: Int, monthOfYear: Int, dayOfMonth: Int) : DatePickerDialog(context, theme, listener, year, monthOfYear, dayOfMonth) {

            // Tracks the picked date; it is only reported when the positive button is pressed
            override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
                // Setting the date again with this dialog as the change listener keeps later
                // changes routed here.
                view.init(year, month, day, this)
                this@DatePickerFragment.year = year
                this@DatePickerFragment.month = month
                this@DatePickerFragment.day = day

            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed so leaving goes through the same check as the title-bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun checkBack() {
        // Rebuilds the digest the same way initData did; a changed digest or a new photo asks
        // first, and finish runs only if the user confirms. A name edited and then typed back to
        // its old value gives the same digest and closes at once.
        if (isUpdate || md5 != getMd5("$userNameString$sex$birthDay$province$city")) {
            DialogUtils.showConfirmDialog(this, "", "是否放弃修改", DialogInterface.OnClickListener { _, _ -> finish() })
        } else {
            finish()
        }
    }

}
