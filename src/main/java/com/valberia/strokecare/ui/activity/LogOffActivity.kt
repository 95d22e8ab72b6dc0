/*
 * Account-deletion screen. It pre-fills the phone number from the cached user, asks the presenter
 * for a verification code, and after a successful send locks the code button behind a 60-second
 * countdown. Submitting checks that both fields are filled before sending the number and code.
 * Success hands off to HomeJump.loginOut.
 */
package com.valberia.strokecare.ui.activity

import android.os.CountDownTimer
import com.lanvibex.kotlin.baselibs.base.BaseMvpTitleActivity
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.http.post.LogOffPostData
import com.valberia.strokecare.mvp.contract.LogOffContract
import com.valberia.strokecare.mvp.presenter.LogOffPresenter
import com.valberia.strokecare.utils.CommonUtils
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.utils.HomeJump
import kotlinx.android.synthetic.main.activity_logoff.*

class LogOffActivity : BaseMvpTitleActivity<LogOffContract.View, LogOffContract.Presenter>(),
    LogOffContract.View {

    // Null when no countdown is running; onFinish clears it, so the next send builds a new timer.
    private var mCountDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        // A countdown still running would keep ticking into the closed screen's views.
        mCountDownTimer?.cancel()
        super.onDestroy()
    }

    private val mDialog: QMUITipDialog by lazy {
        DialogUtil.getWaitDialog(this, "正在加载")
    }

    override fun createPresenter(): LogOffContract.Presenter {
        return LogOffPresenter()
    }

    override fun sendValidCodeSuc() {
        showDefaultMsg("发送验证码成功")
        updateSendValidCodeUi()
    }

    override fun logOffSuc() {
        HomeJump.loginOut(this)
    }

    // Starts the lock-out after each successful code send.
    private fun updateSendValidCodeUi(){

        // An existing timer is cancelled and then started again below, so a repeat success
        // restarts the full 60 seconds instead of making a second timer.
        if (null != mCountDownTimer){
            mCountDownTimer?.cancel()
        }else{
            mCountDownTimer = object :  CountDownTimer(60000,1000){
                override fun onFinish() {
                    // Cleared before re-enabling the button so the next success takes the create
                    // branch.
                    mCountDownTimer = null
                    text_code.isClickable =true
                    text_code.text = "获取验证码"
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Shows whole seconds by integer division, for example 59999 ms left displays
                    // "59 s".
                    text_code.text = "${millisUntilFinished/1000} s"
                }

            }
        }
        // Blocks taps on the code button until onFinish re-enables it.
        text_code.isClickable =false
        mCountDownTimer?.start()
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun initData() {}

    override fun initView() {
        setStatusBarColor(resources.getColor(R.color.colorPrimary))
        setStatusBarIcon(false)
        super.initView()

        bt_register.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            checkEdit()
        }
        UserCache.userInfo?.phonenumber?.let {
            login_account_edit.setText(it)
        }

        text_code.setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Only checks for an empty field; the number's format is left to the presenter or
            // server.
            if (login_account_edit.text.isEmpty()){
                showDefaultMsg("请输入手机号")
                return@setOnClickListener
            }
            mPresenter?.sendValidCode(login_account_edit.text.toString())

        }


        setBaseTitle("账号注销")
    }

    override fun start() {

    }

    override fun attachChildLayoutRes(): Int {
        return R.layout.activity_logoff
    }

    // Fields are checked in order, so with both empty only the phone message shows. The request is
    // sent only when both are filled.
    private fun checkEdit():Boolean{
        if (login_account_edit.text.isEmpty()) {
            showDefaultMsg("请输入手机号")
            return false
        }
        if (login_code_edit.text.isEmpty()) {
            showDefaultMsg("请输入验证码")
            return false
        }
        mPresenter?.logOff(LogOffPostData(login_account_edit.text.toString(),login_code_edit.text.toString()))
        return true
    }




}
