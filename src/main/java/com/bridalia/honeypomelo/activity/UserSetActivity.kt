/*
 * Lets a signed-in user view and edit their profile. initView registers the image picker and then
 * fetches the profile, and the reply fills the name field, gender spinner and avatar through
 * showUserInfo. A picked picture is previewed at once, then re-encoded and shrunk inside an Rx
 * Single and sent by uploadAvatar. The save button stores gender locally and posts the nickname,
 * quit clears preferenceStore, and account deletion goes through a confirmation dialog. The
 * profile, nickname and avatar requests send TOKEN as a bearer header and USER_ID as the user id,
 * and the mutable gender field links the spinner listener, showUserInfo and saveGender.
 */
package com.bridalia.honeypomelo.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BaseBean
import com.bridalia.honeypomelo.bean.UserBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import unnamed.ApiClient
import unnamed.BaseDialog
import unnamed.GsonHolder
import unnamed.CircleBorderTransform
import unnamed.ImageUtils
import unnamed.NetworkUtils
import unnamed.RxSchedulers
import unnamed.TipDialog
import okhttp3.Call
import okhttp3.RequestBody.Companion.asRequestBody
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.core.content.ContextCompat
import top.zibin.luban.Luban
import com.bumptech.glide.request.RequestOptions
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.Single
import com.bumptech.glide.Glide

/**
 * 用户信息设置页面
 */
class UserSetActivity : BaseAty() {
    private val TAG = "UserSetActivity"

    /**
     * Spinner position last selected or loaded. It stays -1 until showUserInfo or onItemSelected
     * sets it, and saveGender stores it as USER_SEX.
     */
    private var gender: Int = -1
    /**
     * Registered in initView, before the activity starts, because registerForActivityResult must
     * be called by then; pickImage launches it, and its callback runs the avatar pipeline.
     */
    private lateinit var imgActivityLauncher: ActivityResultLauncher<String>
    /**
     * Built on the first logout click, so the dialog's onCreate and view binding happen only when
     * it is first shown.
     */
    val cancelAccountDialog: BaseDialog by lazy { CancelAccountDialog(this) }

    override fun getLayoutId(): Int = R.layout.activity_userset

    @SuppressLint("CheckResult")
    override fun initView() {
        // A null uri, when the picker is dismissed, does nothing; otherwise the local image is
        // shown in user_img before any upload happens.
        imgActivityLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            "uri: $uri".logd()
            uri?.let {
                val options = RequestOptions.circleCropTransform()
                options.centerInside()
                Glide.with(this).load(it).apply(options).into(findViewById<ImageView>(R.id.user_img))

                // Decodes the picked image and writes it as a quality-100 PNG to avatar.png in the
                // external cache dir; the same file is reused and overwritten on each pick. Luban
                // then compresses it into that directory, leaving files under 100 KB as they are,
                // and the first file of Luban's result is emitted.
                Single.create<File> { emitter ->
                    ImageUtils.decodeUri(this, it)?.run {
                        Log.d(TAG, "ImageUtils.decodeUri")
                        val file = File(getExternalCacheDir()?.path, "/avatar.png")
                        if (!file.exists()) {
                            file.createNewFile()
                        }

                        val bos = BufferedOutputStream(FileOutputStream(file))
                        this.compress(Bitmap.CompressFormat.PNG, 100, bos)
                        bos.close()
                        val compressed = Luban.with(this@UserSetActivity)
                            .load(file)
                            .ignoreBy(100)
                            .setTargetDir(getExternalCacheDir()?.path)
                            .get()
                        // If decodeUri returns null, the run block is skipped and the elvis branch
                        // fails the Single with a permission hint, which the error handler shows
                        // in a TipDialog.
                        emitter.onSuccess(compressed?.get(0)!!)
                    } ?: emitter.onError(Throwable("无法获取图片，请检查权限"))
                }
                    .compose(RxSchedulers.getTransformer())
                    .subscribe({ file ->
                        Log.d(TAG, "initView:Consumer  s ${file.path}")
                        uploadAvatar(file)
                    }, { e ->
                        TipDialog(this@UserSetActivity).run {
                            showTip("${e.message}", R.mipmap.iv_error)
                            cancel()
                        }
                    })
            }
        }
        // Called after the picker is registered; its reply later overwrites the name, gender and
        // avatar views.
        loadUserInfo()
    }

    override fun initData() {
        findViewById<TextView>(R.id.save).setOnClickListener(this)
        findViewById<EditText>(R.id.user_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.user_img).setOnClickListener(this)
        findViewById<TextView>(R.id.text_setImg).setOnClickListener(this)
        findViewById<ImageView>(R.id.right_into).setOnClickListener(this)
        findViewById<ImageView>(R.id.return_left).setOnClickListener(this)
        findViewById<TextView>(R.id.logout).setOnClickListener(this)
        findViewById<TextView>(R.id.quit).setOnClickListener(this)
        // The spinner is disabled, so gender changes only through the setSelection calls in
        // showUserInfo and saveGender, which can still fire onItemSelected.
        findViewById<Spinner>(R.id.gender_selection).isEnabled = false
        findViewById<Spinner>(R.id.gender_selection)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions 0 to 2 are copied to gender; any other position leaves it unchanged.
                when (position) {
                    0 -> {
                        gender = 0
                    }
                    1 -> {
                        gender = 1
                    }
                    2 -> {
                        gender = 2
                    }
                    else -> {
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    fun closeActivity() {
        finish()
    }

    fun saveGender() {
        // Gender is kept only in preferenceStore, because the request sent by saveNickname carries
        // just id and nickName. With gender still -1, the stored value is "-1".
        preferenceStore?.put("USER_SEX", gender.toString())
        findViewById<Spinner>(R.id.gender_selection).setSelection(gender, true)
        saveNickname()
    }

    /**
     * The avatar, the set-image text and the arrow all open the picker. Quit clears
     * preferenceStore before finishing, while logout only opens the confirmation dialog.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.user_name -> {
                enableNameEdit()
            }
            R.id.user_img -> {
                pickImage()
            }
            R.id.text_setImg -> {
                pickImage()
            }
            R.id.right_into -> {
                pickImage()
            }
            R.id.return_left -> {
                closeActivity()
            }
            R.id.save -> {
                saveGender()
            }
            R.id.quit -> {
                preferenceStore?.clear()
                finish()
            }
            R.id.logout -> {
                cancelAccountDialog.show()
            }
        }
    }

    /**
     * Back always finishes the screen and consumes the event, so super never receives
     * KEYCODE_BACK.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
            else -> {

            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Expects data.gender to be non-null and numeric, since it is forced and parsed before the
     * spinner is set. The avatar is loaded with memory and disk caching off, so each call fetches
     * headPic afresh, and iv_head shows while loading and on failure.
     */
    fun showUserInfo(userInfo: UserBean) {
        findViewById<EditText>(R.id.user_name).setText(userInfo.data?.nickName)
        gender = userInfo.data?.gender!!.toInt()
        findViewById<Spinner>(R.id.gender_selection).setSelection(userInfo.data?.gender!!.toInt(), true)
        Glide.with(this)
            .load(userInfo.data?.headPic)
            .apply(
                RequestOptions.bitmapTransform(CircleBorderTransform(2, -1))
                    .skipMemoryCache(true)
                    .useAnimationPool(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            )
            .error(R.mipmap.iv_head)
            .placeholder(R.mipmap.iv_head)
            .into(findViewById<ImageView>(R.id.user_img))
    }

    /**
     * Posts only the id and the name field's current text. Errors only dismiss loading, and a
     * success tip appears only when the reply's status is 1.
     */
    fun saveNickname() {
        OkHttpUtils.post()
            .url("https://api.example/novelsApp/mobilePlatform/updateUserInfoSelective")
            .addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "")}")
            .addParams("id", preferenceStore!!.get("USER_ID", "") as String)
            .addParams("nickName", findViewById<EditText>(R.id.user_name).text.toString())
            .build()
            .execute {
                onError {
                    dismissLoading()
                }
                onSuccess {
                    dismissLoading()
                    if (GsonHolder.instance.gson.fromJson(it, BaseBean::class.java).status == 1) {
                        TipDialog(this@UserSetActivity).run {
                            showTip("保存成功", R.mipmap.iv_success)
                            cancel()
                        }
                    }
                }
            }


    }

    /**
     * Requests both storage permissions, with request code 1, only when neither is granted, and
     * returns false in that case. If either one is already granted, it returns true without
     * asking.
     */
    fun checkStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                1
            )
            return false
        }
        return true
    }

    /**
     * When permission had to be requested, the picker is not opened, so the user must tap again
     * after granting.
     */
    fun pickImage() {
        if (!checkStoragePermission()) {
            return
        }
        imgActivityLauncher.launch("image/*")
    }

    /**
     * Makes the name field focusable and turns its text black; the new name is sent only when save
     * is pressed.
     */
    fun enableNameEdit() {
        val nameEditor = findViewById<EditText>(R.id.user_name)
        nameEditor.isFocusable = true
        nameEditor.isFocusableInTouchMode = true
        nameEditor.setTextColor(Color.parseColor("#000000"))
    }

    /**
     * With no network it returns before showing loading, and the views keep their laid-out
     * content.
     */
    fun loadUserInfo() {
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return
        }
        showLoading()
        OkHttpUtils.post()
            .url("https://api.example/novelsApp/mobilePlatform/selectUserByUserId ")
            .addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "")}")
            .addParams("userId", preferenceStore!!.get("USER_ID", "") as String)
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    dismissLoading()
                    val user = GsonHolder.instance.gson.fromJson(response, UserBean::class.java)
                    // A reply after the screen was closed has no views left to fill.
                    if (user.status == 1 && !isDestroyed) {
                        showUserInfo(user)
                    }
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    e.toString().logd()
                    dismissLoading()
                }
            })
    }

    /**
     * An upload is made only when the network is up and the file exists. USER_ID goes as a
     * text/plain body beside the file body with the bearer token, and the reply's message is shown
     * in a success tip.
     */
    fun uploadAvatar(avatarFile: File) {
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return
        }
        checkStoragePermission()
        showLoading()
        if (avatarFile.exists()) {
            val requestFile = avatarFile.asRequestBody("image/jpg".toMediaType())
            val userId = (preferenceStore!!.get("USER_ID", "") as String).toRequestBody("text/plain".toMediaType())

            ApiClient.instance.uploadAvatar("Bearer ${preferenceStore!!.get("TOKEN", "")}", userId, requestFile)
                .compose(RxSchedulers.getTransformer())
                .subscribe({
                    dismissLoading()
                    TipDialog(this@UserSetActivity).run {
                        showTip(it.message, R.mipmap.iv_success)
                        cancel()
                    }
                }, {
                    dismissLoading()
                    Log.d(TAG, "uploadAvatar Throwable")
                    TipDialog(this@UserSetActivity).run {
                        showTip(it.message.toString(), R.mipmap.iv_error)
                        cancel()
                    }
                })
        }
    }

    /**
     * Confirmation dialog for deleting the account. As an inner class, its ok button calls the
     * activity's cancelAccount, while no only dismisses it.
     */
    inner class CancelAccountDialog(context: Context) : BaseDialog(context), View.OnClickListener {

        /**
         * The layout is set at construction, but the buttons are looked up in onCreate, once the
         * dialog is first shown.
         */
        init {
            setContentView(R.layout.dialog_logout)
        }

        lateinit var ok: TextView
        lateinit var no: TextView
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            bindViews()
        }

        fun bindViews() {
            ok = findViewById<TextView>(R.id.ok)!!
            no = findViewById<TextView>(R.id.no)!!
            ok.setOnClickListener(this)
            no.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.ok -> {
                    cancelAccount()
                }
                R.id.no -> {
                    dismiss()
                }
                else -> {

                }
            }
        }
    }

    /**
     * Loading is shown only when the network is available, but the request is sent either way.
     * CHANNEL_ID and PHONE_NUMBER default to "1", and no Authorization header is added.
     */
    fun cancelAccount() {
        if (!NetworkUtils.isNetworkUnavailable(this)) {
            showLoading()
        }
        OkHttpUtils.post()
            .url("https://api.example/novelsApp/mobilePlatform/cancellation")
            .addParams("channelId", preferenceStore!!.get("CHANNEL_ID", "1") as String)
            .addParams("id", preferenceStore!!.get("USER_ID", "") as String)
            .addParams("phone", preferenceStore!!.get("PHONE_NUMBER", "1").toString())
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    dismissLoading()
                    val base = GsonHolder.instance.gson.fromJson(response, BaseBean::class.java)
                    if (base.status == 1) { // 注销成功
                        // Clears every stored preference, as quit does, then closes the screen;
                        // any other status shows the server's message in an error tip.
                        preferenceStore?.clear()
                        finish()
                    } else {

                        TipDialog(this@UserSetActivity).run {
                            showTip("注销失败:${base?.message}", R.mipmap.iv_error)
                            cancel()
                        }
                    }
                }

                // Transport failures are also reported in an error tip, using the exception
                // message.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e.toString().logd()
                    dismissLoading()
                    TipDialog(this@UserSetActivity).run {
                        showTip("注销失败:${e?.message}", R.mipmap.iv_error)
                        cancel()
                    }
                }
            })
    }
}
