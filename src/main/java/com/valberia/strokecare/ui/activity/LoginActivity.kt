/*
 * Drives a sign-in screen that accepts either an account and password or a phone number and SMS
 * code. The passLogin flag decides which input row is shown and which presenter request checkEdit
 * sends. For password logins, rsaEncode encrypts the password before it is sent. The presenter
 * reports back through the LoginContract.View methods here, which store the token and user in
 * UserCache before opening the home screen. A separate click counter on select_environment, with a
 * time window, opens an environment picker after enough rapid taps.
 */
package com.valberia.strokecare.ui.activity

import android.Manifest
import android.content.Intent
import android.os.CountDownTimer
import android.util.Base64
import android.view.View
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.LogUtils
import com.lanvibex.kotlin.baselibs.base.BaseMvpActivity
import com.lanvibex.kotlin.baselibs.bean.UserInfo
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.valberia.strokecare.R
import com.valberia.strokecare.http.post.LoginPostData
import com.valberia.strokecare.mvp.contract.LoginContract
import com.valberia.strokecare.mvp.presenter.LoginPresenter
import com.valberia.strokecare.ui.dialog.AlterDialog
import com.valberia.strokecare.ui.dialog.EvnSelectDialog
import com.valberia.strokecare.utils.CommonUtils
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.utils.HomeJump
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_login.*
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * The base class supplies mPresenter from createPresenter and calls attachLayoutRes, initView and
 * initData during setup.
 */
class LoginActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {
    /**
     * The wait dialog is built on first use by showLoading or hideLoading and then reused.
     */
    private val mDialog by lazy {
        DialogUtil.getWaitDialog(this@LoginActivity, "正在加载")
    }

    /**
     * 进入环境选择模式的点击计数器
     */
    var clickCounts = 0

    /**
     * 两次点击的时间
     */
    var time = 0L
    /**
     * 是否为密码登录，默认是，否则为验证码登录
     */
    var passLogin = true

    override fun createPresenter(): LoginContract.Presenter? = LoginPresenter()

    /**
     * The account name saved here is typed back into the account field by initView the next time
     * this screen opens.
     */
    override fun loginSuccess(token: String) {
        UserCache.token = token
        UserCache.accountName = login_account_edit.text.toString()
        LogUtils.d(UserCache.token)
    }

    /**
     * Finishing the activity after navigating removes the login screen from the back stack.
     */
    override fun userInfoSuccess(user: UserInfo) {
        UserCache.userInfo = user
        LogUtils.d(UserCache.userInfoStr)
        HomeJump.toHome(this@LoginActivity)
        finish()
    }

    override fun sendValidCodeLoginSuccess() {
        showDefaultMsg("发送验证码成功")
        updateSendValidCodeUi()
    }

    /**
     * 设置获取验证码按钮
     */
    private var mCountDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        // A countdown still running would keep ticking into the closed screen's views.
        mCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Starts or restarts the 60-second lockout on the code button after a code has been sent.
     */
    private fun updateSendValidCodeUi() {
        // countdown
        if (mCountDownTimer != null) {
            // An existing timer is cancelled here and started again below, so a second send
            // restarts the countdown from 60 seconds.
            mCountDownTimer!!.cancel()
        } else {
            // 60 秒倒计时
            val millisInFuture: Long = 60 * 1000
            val countDownInterval: Long = 1000
            mCountDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division floors the remaining time, so 59,400 ms left shows as "59
                    // s".
                    text_code.text = "${millisUntilFinished / 1000} s"
                }

                override fun onFinish() {
                    // Clearing the field makes the next send build a fresh timer instead of
                    // reusing this finished one.
                    mCountDownTimer = null
                    text_code.isClickable = true
                    text_code.text = "获取验证码"
                }
            }
        }
        // The button stays unclickable until onFinish turns it back on.
        text_code.isClickable = false
        // start countdown
        mCountDownTimer?.start()
    }


    override fun attachLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initData() {

    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun start() {
    }

    override fun initView() {
        setStatusBarColor(resources.getColor(R.color.colorPrimary))
        setStatusBarIcon(false)
        super.initView()
        bt_login.setOnClickListener {
            // Each click handler here returns early when CommonUtils reports a fast double click,
            // so one tap does not start two requests or open two screens.
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            checkEdit()
        }
        bt_register.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        bt_foget.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            startActivity(Intent(this, FogetActivity::class.java))
        }
        text_xy.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            HomeJump.toLoginXyUI(this)
        }
        // Returning true consumes the long press, so a long press does not also fire the click
        // listener.
        text_xy.setOnLongClickListener {
            HomeJump.toLoginTest(this)
            true
        }
        text_code.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Only emptiness is checked here, and the raw text is passed on as the phone number.
            if (login_account_edit.text.isEmpty()) {
                showDefaultMsg("请输入手机号")
                return@setOnClickListener
            }
            mPresenter?.sendValidCodeLogin(login_account_edit.text.toString())
        }
        select_environment.setOnClickListener { evnClick() }
        login_account_edit.setText(UserCache.accountName)
        // Pressing the keyboard's Done key on either the password or the code field triggers the
        // same checks as tapping the login button.
        login_pass_edit.setOnEditorActionListener { textView, i, keyEvent ->
            return@setOnEditorActionListener if (i == EditorInfo.IME_ACTION_DONE) {
                bt_login.performClick()
                true
            } else {
                false
            }
        }
        login_code_edit.setOnEditorActionListener { textView, i, keyEvent ->
            return@setOnEditorActionListener if (i == EditorInfo.IME_ACTION_DONE) {
                bt_login.performClick()
                true
            } else {
                false
            }
        }
        tab_pass.setOnClickListener {
            passLogin = true
            initTab()
        }
        tab_mobile.setOnClickListener {
            passLogin = false
            initTab()
        }
        initTab()
    }

    /**
     * Both the tab styling and the input rows follow passLogin. The tab underlines use INVISIBLE
     * so they keep their space, while the hidden input row uses GONE and takes no room.
     */
    fun initTab() {
        tab_text_pass.isSelected = passLogin
        tab_text_mobile.isSelected = !passLogin
        tab_text_pass.textSize = if (passLogin) 20f else 16f
        tab_text_mobile.textSize = if (!passLogin) 20f else 16f
        tab_liner_pass.visibility = if (passLogin) View.VISIBLE else View.INVISIBLE
        tab_liner_mobile.visibility = if (!passLogin) View.VISIBLE else View.INVISIBLE
        liner_pass.visibility = if (passLogin) View.VISIBLE else View.GONE
        liner_code.visibility = if (!passLogin) View.VISIBLE else View.GONE
    }

    private fun showEnvDailog() {
        EvnSelectDialog(this).show()
    }

    private fun loginPost() {
        mPresenter?.login(
            LoginPostData(
                login_account_edit.text.toString(),
                login_pass_edit.text.toString()
            )
        )
    }


    /**
     * Checks run in this order: account, then the active field, then the agreement box. The first
     * failure shows a message and stops.
     */
    private fun checkEdit(): Boolean {
        if (login_account_edit.text.isEmpty()) {
            showDefaultMsg("请输入账号")
            return false
        }
        if (passLogin) {
            if (login_pass_edit.text.isEmpty()) {
                showDefaultMsg("请输入密码")
                return false
            }
        } else {
            if (login_code_edit.text.isEmpty()) {
                showDefaultMsg("请输入验证码")
                return false
            }
        }
        if (!checkbox_agree.isChecked) {
            showDefaultMsg("请阅读并同意《用户使用条款及服务协议》")
            return false
        }
        // Only the password path is encrypted. The code path sends the SMS code as plain text in
        // the same LoginPostData slot.
        if (passLogin) {
            val pass = rsaEncode(login_pass_edit.text.toString())
            mPresenter?.login(
                LoginPostData(
                    login_account_edit.text.toString(),
                    pass
                )
            )
        } else {
            mPresenter?.loginByCode(
                LoginPostData(
                    login_account_edit.text.toString(),
                    login_code_edit.text.toString()
                )
            )
        }


        // The result is true once a request has been handed to the presenter. The login button's
        // listener ignores it.
        return true
    }


    /**
     * The first tap only records a timestamp. Later taps within 60 s raise clickCounts, so the
     * ninth tap shows the hint and the tenth opens the picker.
     */
    fun evnClick() {
        LogUtils.d("evnClick:$clickCounts")
        if (time == 0L) {
            time = System.currentTimeMillis()
        } else {
            if (System.currentTimeMillis() - time < 60000) {
                clickCounts++
                if (clickCounts == 8) {
                    time = System.currentTimeMillis()
                    showDefaultMsg("再点击1次进入环境选择模式")
                } else if (clickCounts == 9) {
                    showDefaultMsg("已进入环境选择模式")
                    showEnvDailog()
                    clickCounts = 0
                    time = 0L
                }
            } else {
                // A tap that arrives too late resets the state and does not count. The tap after
                // it starts a new window.
                clickCounts = 0
                time = 0L
            }
        }
    }


    /**
     * 密码加密
      */
    fun rsaEncode(str: String): String {
        // The text is encrypted with a fixed X.509-encoded RSA public key. The bytes are encoded
        // as UTF-8 before encryption.
        try {
            val pubBytes = Base64.decode(
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKoR8mX0rGKLqzcWmOzbfj64K8ZIgOdHnzkXSOVOZbFu/TJhZ7rFAN+eaGkl3C4buccQd/EjEsj9ir7ijT7h96MCAwEAAQ==",
                Base64.DEFAULT
            )
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(pubBytes)) as RSAPublicKey

            // PKCS#1 v1.5 padding uses random bytes, so the same password encrypts to different
            // output each time.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val encodeResultBytes =
                cipher.doFinal(str.toByteArray(Charset.forName("UTF-8")))
            // Base64.DEFAULT wraps lines, so the returned string can contain newline characters.
            return Base64.encodeToString(encodeResultBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception was caught and printed. The caller gets an empty string
        // in that case.
        return ""
    }

    /**
     * Asks for camera, storage and audio permissions in one request. The result is true only if
     * every permission is granted.
     */
    fun checkPermissions() {//权限问题
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
        ).subscribe { aBoolean ->
            if (!aBoolean) {
                // If any permission is refused, a dialog appears, and its button handler closes
                // this screen.
                AlterDialog(this).builderDialog(
                    "权限提示",
                    "请开启应用权限才能使用APP",
                    "确定",
                    "退出"
                ) { dialog, which -> finish() }.show()
            }
        }
    }

}
