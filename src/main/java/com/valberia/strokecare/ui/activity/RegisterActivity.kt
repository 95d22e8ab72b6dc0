/*
 * Runs the account registration screen, where the user enters a phone number, a verification code,
 * a password and an invite code, then submits through RegisterPresenter. Tapping text_code asks
 * the presenter to send a code. The presenter's sendValidCodeSuc callback starts a 60-second
 * countdown that keeps that button disabled. Submitting checks every field and the agreement
 * checkbox before building the request. The presenter drives the lazily built wait dialog through
 * showLoading and hideLoading, and calls registerSuc to close the screen.
 */
package com.valberia.strokecare.ui.activity

import android.os.CountDownTimer
import android.view.inputmethod.EditorInfo
import com.lanvibex.kotlin.baselibs.base.BaseMvpActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.http.post.RegisterPostData
import com.valberia.strokecare.mvp.contract.RegisterContract
import com.valberia.strokecare.mvp.presenter.RegisterPresenter
import com.valberia.strokecare.utils.CommonUtils
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.utils.HomeJump
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseMvpActivity<RegisterContract.View, RegisterContract.Presenter>()
    , RegisterContract.View {
    override fun createPresenter(): RegisterContract.Presenter {
        return RegisterPresenter()
    }

    override fun start() {

    }

    override fun sendValidCodeSuc() {
        showDefaultMsg("发送验证码成功")
        updateSendValidCodeUi()
    }

    // Stays null until the first code is sent successfully, and goes back to null when the
    // countdown finishes, so a later send builds a fresh timer.
    private var mCountDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        // A countdown still running would keep ticking into the closed screen's views.
        mCountDownTimer?.cancel()
        super.onDestroy()
    }

    // A repeat call cancels the running timer and starts the same one again from the full 60
    // seconds. The first call builds the timer instead.
    private fun updateSendValidCodeUi() {
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
        } else {
            mCountDownTimer = object : CountDownTimer(1000 * 60L, 1000) {
                override fun onFinish() {
                    mCountDownTimer = null
                    text_code.isClickable = true
                    text_code.text = "获取验证码"
                }

                override fun onTick(millisUntilFinished: Long) {


                    // Whole seconds left, rounded down: 45300 ms shows "45 s".
                    text_code.text = "${millisUntilFinished / 1000} s"
                }
            }
        }
        // Disables the button for the whole countdown, so taps during it send nothing. onFinish
        // re-enables it.
        text_code.isClickable = false
        mCountDownTimer?.start()
    }

    // Shows a message, then finishes, returning to whatever screen opened registration.
    override fun registerSuc() {
        showDefaultMsg("注册成功")
        finish()
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun initView() {
        setStatusBarColor(
            resources.getColor(R.color.colorPrimary))
        setStatusBarIcon(false)
        super.initView()
        // Pressing the keyboard's done action on the invite-code field, the last one checked,
        // submits the form as a tap on the register button would.
        login_vcode_edit.setOnEditorActionListener { v, actionId, event ->
            when(actionId){
                EditorInfo.IME_ACTION_DONE->{
                    bt_register.performClick()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        bt_register.setOnClickListener {
            // Drops a tap that comes right after the previous one, so a double tap cannot send two
            // requests.
            if (CommonUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            checkEdit()
        }
        text_xy.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            HomeJump.toLoginXyUI(this)
        }
        text_code.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            // A code can only be requested once a phone number is entered. Its format is not
            // checked here.
            if (login_account_edit.text.isEmpty()) {
                showDefaultMsg("请输入手机号")
            } else {
                mPresenter?.sendValidCode(login_account_edit.text.toString())
            }
        }
    }

    // Built on first use, which is the first showLoading call from the presenter.
    private val mDialog: QMUITipDialog by lazy {
        DialogUtil.getWaitDialog(this, "正在加载")
    }

    // Checks run in a fixed order and stop at the first failure, so only one prompt shows at a
    // time. For example, with no phone number and no password, only the phone prompt appears.
    // Returns true only when the request was handed to the presenter.
    private fun checkEdit(): Boolean {
        if (login_account_edit.text.isEmpty()) {
            showDefaultMsg("请输入手机号")
            return false
        }
        if (login_code_edit.text.isEmpty()) {
            showDefaultMsg("请输入验证码")
            return false
        }
        if (login_pass_edit.text.isEmpty()) {
            showDefaultMsg("请输入密码")
            return false
        }
        if (login_vcode_edit.text.isEmpty()) {
            showDefaultMsg("请输入邀请码")
            return false
        }
        if(!checkbox_agree.isChecked){
            showDefaultMsg("请阅读并同意《用户使用条款及服务协议》")
            return false
        }
        // Argument order is invite code, password, phone number, verification code, and it must
        // match RegisterPostData's constructor.
        mPresenter?.register(
                RegisterPostData(
                        login_vcode_edit.text.toString(),
                        login_pass_edit.text.toString(),
                        login_account_edit.text.toString(),
                        login_code_edit.text.toString()
                )
        )
        return true
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_register
    }

    override fun initData() {


    }
}
