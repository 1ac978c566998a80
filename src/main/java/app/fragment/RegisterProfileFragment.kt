/*
 * Collects a new user's nickname, gender, birthday and avatar as a registration step, and saves
 * them through WsHttpApi. initViews reads the stored user id and invite flag, wires the widgets
 * and prefills them from the server profile. The dropdown writes the gender position into sex, and
 * the date picker writes a "yyyy-MM-dd" string into birthday. submitIdentity later reads both,
 * together with the nickname text. Tapping the avatar runs a permission check, the image picker, a
 * multipart upload and then a second profile update.
 */
package app.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.api2.PermissionUtil
import app.api2.PhotoPickerUtil
import app.api2.WsHttpApi
import app.binding.ProfileFormBinding
import com.bumptech.glide.Glide
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sy.westudy.R
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 注册用户信息填写页面
 */
class RegisterProfileFragment : CheckableFragment() {

    private val logTag = "UserRegistration2"
    /**
     * Path of the last picked image; set in pickAvatar and read again after the upload chain
     * succeeds, to show the local file.
     */
    private var avatarPath = ""
    /**
     * Position in the gender dropdown: 0 for the first option, 1 for the second. The default 0
     * matches the first option that the prefill sets.
     */
    private var sex = 0
    /**
     * Empty until a date is picked; submitIdentity rejects an empty value.
     */
    private var birthday = ""
    /**
     * Read from preferences in initViews and defaults to 0 when absent; sent with every profile
     * update.
     */
    private var userId = 0L
    private var inviteCodeSet = false
    private var binding: ProfileFormBinding? = null
    private lateinit var hostActivity : FragmentActivity

    private val imagePicker = PhotoPickerUtil()

    /**
     * Throws NullPointerException while binding is null, so it may only be called after
     * onCreateView has inflated the layout.
     */
    private fun requireBinding() = binding!!
    private var permissionDialog: PopNotification? = null

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires; the granted flag goes to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onPermissionResult(it) }

    override fun initViews(view: View?) {

        hostActivity = requireActivity()
        
        val prefs = SharedPreUtil.getInstance().prefs
        userId = prefs.getLong("pOCXx_uid", 0)
        inviteCodeSet = prefs.getBoolean("isInviteUser", false)

        val genderOptions = listOf("男", "女")
        val genderIcons = listOf(R.drawable.ic_male_32, R.drawable.ic_female_32)

        // The adapter is null when the fragment has no context, which leaves the dropdown without
        // items.
        val adapter = context?.let { GenderAdapter(it, genderOptions, genderIcons) }
        requireBinding().dropdown.setAdapter(adapter)
        requireBinding().dropdown.setOnItemClickListener { _, _, position, _ ->
            sex = position
            Log.d(logTag, "editSexValue: $position")
        }

        // Returning true on an Enter key-down consumes the event, so Enter does not reach the
        // nickname field.
        requireBinding().emailInput.setOnKeyListener { _, code, event ->
            if (code == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) true
            else false
        }

        requireBinding().emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            // Clears the "请输入昵称" error set by submitIdentity as soon as the user edits the text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { requireBinding().emailLayout.error = null }
            override fun afterTextChanged(s: Editable?) { }
        })

        //禁用长按，避免出现复制、粘贴提示栏
        requireBinding().nameInput.isLongClickable = false

        // nameInput serves only to open the birthday picker. Moving focus to titleText lets the
        // next tap regain focus and open the picker again.
        requireBinding().nameInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showBirthdayPicker()
                requireBinding().nameInput.clearFocus()
                requireBinding().titleText.requestFocus()
            }
        }

        //点击头像上传
        requireBinding().frame.setOnClickListener {
            // 检查权限是否已经授予
            val hasPermission = PermissionUtil.hasReadMediaPermission(requireContext())

            // Without the permission, the explanation banner is shown and the system request runs;
            // the answer arrives in onPermissionResult.
            if (hasPermission) {
                // 权限已授予，选择头像
                pickAvatar()
            } else {
                showStoragePermissionDialog()
                // 权限未授予，启动权限请求
                permissionLauncher.launch(PermissionUtil.readPermission())
            }
        }
        
        // Prefills the form from the server profile. The nickname is cut to 15 characters, so for
        // example a 20-character name keeps its first 15. The dropdown shows the first option,
        // which agrees with sex's default of 0.
        WsHttpApi.getSelfHomeInfo(object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onSuccess(data: PersonalInfo) {
                // 检查 Fragment 是否还附加在活动上
                if (!isAdded || isDetached) {
                    Log.e(logTag, "Fragment is not attached, skipping UI updates.")
                    return
                }

                // 安全更新头像
                Glide.with(requireBinding().avatar.context)
                    .load(data.avatarUrl)
                    .into(requireBinding().avatar)

                // 限制昵称长度
                requireBinding().emailInput.setText(data.name.take(15))

                // 设置性别选择
                requireBinding().dropdown.setText(genderOptions[0], false)
            }

            override fun onError(error: Throwable) {
                TipDialog.show(hostActivity, error.message, WaitDialog.TYPE.ERROR)
            }
        })
    }

    override fun loadData() {
    }

    override fun releaseResources() {
    }

    /**
     * Validates in a fixed order, nickname first and then birthday, and stops at the first failure
     * with block(false). All spaces are stripped from the nickname, so " a b " is sent as "ab".
     * block(true) is called only after the server accepts the update.
     */
    override fun submitIdentity(block: (Boolean) -> Unit) {

        val name = requireBinding().emailInput.text.toString().replace(" ", "")
        val sex = sex
        val birthday = birthday

        // Hides the keyboard before validation, so the error text on the field is not covered.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireBinding().emailInput.windowToken, 0)

        if (name == "") {
            requireBinding().emailLayout.error = "请输入昵称"
            block(false)
            return
        }
        if (birthday == "") {
            requireBinding().nameLayout.error = "请选择生日"
            block(false)
            return
        }

        // Example payload: {"name":"ab","sex":1,"birthday":"1999-01-01"}.
        val json = JSONObject().apply {
            put("name", name)
            put("sex", sex)
            put("birthday", birthday)
        }
        Log.d(logTag, "nextOnClick: $json")

        WsHttpApi.updatePersonalInfo(
            userId = userId,
            content = json.toString(),
            back = object : WsHttpApi.Callback<PersonalInfo>() {
                override fun onSuccess(data: PersonalInfo) {
                    block(true)
                }

                override fun onError(error: Throwable) {
                    TipDialog.show(hostActivity, error.message, WaitDialog.TYPE.ERROR)
                    block(false)
                }
            })

    }

    /**
     * 填写邀请码提示
    **/
    override fun showEditProfileDialog(block: (Boolean) -> Unit) {
        // Users who already have an invite code go on without a dialog. Otherwise block(true) runs
        // only on "是"; "关闭" just closes the dialog and calls nothing.
        if (inviteCodeSet) {
            block(true)
            return
        }
        MaterialAlertDialogBuilder(hostActivity, R.style.AlertDialogTheme)
            .setTitle("重新填写邀请码?")
            .setMessage("邀请码仅可设置一次，且设置后无法更改。\n" +
                    "如果您已经成功设置，则无法再返回修改。")
            .setNeutralButton("关闭") { _, _ -> }
            .setPositiveButton("是") { _, _ -> block(true) }
            .show()
    }

    private fun pickAvatar() {
        imagePicker.selectAvatar(hostActivity) { path ->
            avatarPath = path
            val file = File(path)
            // Takes everything after the last dot in the file name. For "/sdcard/a.png" this gives
            // "png", so the media type is "image/png".
            val suffix = file.extension

            // Create the multipart request body
            val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val requestBody = file.asRequestBody("image/$suffix".toMediaTypeOrNull())
            // The uploaded part is named from the current millis plus the original extension, for
            // example "<millis>.png", under the form field "file".
            multipartBuilder.addFormDataPart("file", System.currentTimeMillis().toString()+"."+suffix, requestBody)
            uploadAvatar(multipartBuilder.build())
        }
    }

    private fun showBirthdayPicker() {
        // The picker opens on 1 January 1999 in the device's time zone (month 0 is January). The
        // constraints end the calendar's range at the current time.
        val calendar = Calendar.getInstance();
        calendar.set(1999, 0, 1)
        val timeMillis = calendar.timeInMillis
        val constraintsBuilder = CalendarConstraints.Builder()
            .setEnd(System.currentTimeMillis());

        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText("选择您的生日")
            .setSelection(timeMillis)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

       picker.apply {
            addOnPositiveButtonClickListener {
                requireBinding().nameLayout.error = null
                setBirthdayMillis(it)
            }
        }

        // Nothing is read from the picker's return value; the chosen date arrives only through the
        // positive-button listener.
        picker.show(childFragmentManager, picker.toString())

        // 等待日期选择对话框创建后，点击其中的视图
        GlobalScope.launch(Dispatchers.Main) {
            delay(60)
            while (picker.dialog == null) delay(60)
            picker.dialog?.findViewById<View>(com.google.android.material.R.id.mtrl_picker_fullscreen)?.performClick()
        }
    }

    private fun setBirthdayMillis(value: Long) {
        // Formats the picked millis as "yyyy-MM-dd" in UTC, matching the picker's selection.
        val birthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(value))
        if (birthday == "") return
        // Stores the date for submitIdentity and shows it in nameInput; for example, millis 0 is
        // shown as "1970-01-01".
        this.birthday = birthday
        requireBinding().nameInput.setText(this.birthday)
    }

    private fun showStoragePermissionDialog() {
        // Dismisses any earlier banner first, so repeated taps show only one.
        permissionDialog?.dismiss()
        permissionDialog = PopNotification.build()
            .setTitle("存储权限使用说明:")
            .setMessage("当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。",
        ).apply { show() }
    }

    /**
     * Runs as two steps. The upload returns the image URL as a string, and that URL is then saved
     * as avatarUrl. The wait dialog is dismissed, and the picked local file shown, only after both
     * calls succeed.
     */
    private fun uploadAvatar(multipartBody: MultipartBody) {
        WaitDialog.show(hostActivity, "请稍候...")
        WsHttpApi.uploadAvatar(multipartBody, object : WsHttpApi.Callback<String>() {
            override fun onError(error: Throwable) {
                TipDialog.show(hostActivity, error.message, WaitDialog.TYPE.ERROR)
            }
            override fun onSuccess(data: String) {
                WsHttpApi.updatePersonalInfo(userId, JSONObject().put("avatarUrl", data).toString(), object : WsHttpApi.Callback<PersonalInfo>() {
                    override fun onError(error: Throwable) {
                        TipDialog.show(hostActivity, error.message, WaitDialog.TYPE.ERROR)
                    }
                    override fun onSuccess(data: PersonalInfo) {
                        WaitDialog.dismiss()
                        TipDialog.show(hostActivity, "上传成功", WaitDialog.TYPE.SUCCESS)
                        Glide.with(hostActivity).load(avatarPath).into(requireBinding().avatar)
                    }
                })
            }
        })
    }

    /**
     * On grant, the explanation banner is closed and the picker opens at once; on denial, only a
     * toast is shown.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // 用户授予了存储权限
            permissionDialog?.dismiss()
            pickAvatar()
        } else {
            // 用户未授予存储权限，显示提示信息
            Toast.makeText(hostActivity, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the fragment instance across configuration changes, and with it fields such as
        // sex, birthday and avatarPath.
        retainInstance = true
        binding = ProfileFormBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Passes 0 as the layout resource because getView inflates R.layout.spinner_item itself. Item
     * i is shown with icon i, so icons must have at least as many entries as items.
     */
    class GenderAdapter(
        context: Context,
        private val items: List<String>,
        private val icons: List<Int>
    ) : ArrayAdapter<String>(context, 0, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is offered, and inflates a new row only when
            // convertView is null.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.spinner_item, parent, false)

            val textView = view.findViewById<TextView>(R.id.text)
            val imageView = view.findViewById<ImageView>(R.id.icon)

            textView.text = items[position]
            imageView.setImageResource(icons[position])

            return view
        }
    }

}
