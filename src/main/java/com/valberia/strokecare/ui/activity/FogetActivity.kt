/*
 * Password-reset screen where the user enters a phone number, requests a verification code, then
 * submits the code and a new password through ForgotPresenter. The presenter answers through
 * sendValidCoderesetPassSuc, which starts a 60-second lockout on the code button, and
 * resetPassSuc, which shows a message and closes the screen. checkEdit validates every field
 * before any reset request is sent. Each click handler returns early on taps that
 * CommonUtils.isFastDoubleClick flags. The countdown timer is the only state kept between calls,
 * and onDestroy cancels it.
 */
package com.valberia.strokecare.ui.activity

import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanvibex.kotlin.baselibs.base.BaseMvpActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.http.post.UpdatePassPostData
import com.valberia.strokecare.mvp.contract.ForgotContract
import com.valberia.strokecare.mvp.presenter.ForgotPresenter
import com.valberia.strokecare.ui.dialog.EvnPassDialog
import com.valberia.strokecare.ui.dialog.EvnSelectDialog
import com.valberia.strokecare.utils.CommonUtils
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.utils.HomeJump

class FogetActivity :
    BaseMvpActivity<ForgotContract.View, ForgotContract.Presenter>(), ForgotContract.View {
    override fun initData() {
    }

    override fun start() {
    }


    private val mDialog by lazy {
        DialogUtil.getWaitDialog(this, "正在加载")
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun createPresenter(): ForgotContract.Presenter = ForgotPresenter()


    override fun attachLayoutRes(): Int = R.layout.activity_fogot


    override fun sendValidCoderesetPassSuc() {
        showDefaultMsg("发送验证码成功")
        updateSendValidCodeUi()
    }

    /**
     * Null while no countdown is running; onFinish sets it back to null so the next successful
     * send builds a fresh timer.
     */
    private var mCountDownTimer  : CountDownTimer? = null

    override fun onDestroy() {
        // A countdown still running would keep ticking into the closed screen's views.
        mCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * If a timer already exists it is cancelled and started again from the full 60 s; otherwise a
     * new one is built. In both cases the code button is made unclickable until onFinish restores
     * it. Example: with 42500 ms left, onTick shows "42 s" because of integer division.
     */
    private fun updateSendValidCodeUi(){
        if(null!=mCountDownTimer) {
            mCountDownTimer?.cancel()
        }else{
            // 60000 ms in total, with a tick every 1000 ms.
            mCountDownTimer = object : CountDownTimer(60*1000, 1000L){
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.text_code).text = "${millisUntilFinished / 1000} s"
                }

                override fun onFinish() {
                    mCountDownTimer = null
                    findViewById<TextView>(R.id.text_code).isClickable = true
                    findViewById<TextView>(R.id.text_code).text = "获取验证码"
                }

            }
        }
        findViewById<TextView>(R.id.text_code).isClickable = false

        mCountDownTimer?.start()

    }

    /**
     * finish() also leads to onDestroy, which cancels any countdown that is still running.
     */
    override fun resetPassSuc() {
        showDefaultMsg("重置密码成功")
        finish()
    }

    override fun initView() {

        setStatusBarColor(resources.getColor(R.color.colorPrimary))
        setStatusBarIcon(false)
        super.initView()



        // 确认按钮绑定点击
        findViewById<TextView>(R.id.bt_finish).setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            checkEdit()
        }

        findViewById<TextView>(R.id.text_xy).setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            HomeJump.toLoginXyUI(this)
        }

        // Only checks that the phone field is non-empty. The button is disabled only after the
        // presenter reports a successful send, not at the moment the request is made.
        findViewById<TextView>(R.id.text_code).setOnClickListener {
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if(findViewById<EditText>(R.id.login_account_edit).text.isEmpty()){
                showDefaultMsg("请输入手机号")
                return@setOnClickListener
            }
            mPresenter?.sendValidCoderesetPass(findViewById<EditText>(R.id.login_account_edit).text.toString())
        }


        // The keyboard's done action on the password field runs the same path as tapping the
        // confirm button, including its double-click guard, and consumes the event.
        findViewById<EditText>(R.id.login_pass_edit).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    findViewById<TextView>(R.id.bt_finish).performClick()

                    return true
                }
                return false
            }

        })
    }


    private fun showEnvDailog() {

        val envDailog = EvnSelectDialog(this)
        envDailog.show()
    }


    private fun showPassDailog() {
        val passDialog = EvnPassDialog(this)
        // Position 1 opens the environment selector; any other position does nothing here.
        passDialog.builderDialog { dialog, position ->

            if (position == 1) {
                showEnvDailog()
            }

        }.show()
    }

    /**
     * 校验输入输入框
     */
    private fun checkEdit(): Boolean {

        // The checks run in order: account, code, password, then the agreement box. Each failure
        // shows its own message and returns false. Only when all pass is resetPass called and true
        // returned.
        if (findViewById<EditText>(R.id.login_account_edit).text.isEmpty()) {
            showDefaultMsg("请输入账号")
            return false
        }

        if (findViewById<EditText>(R.id.login_code_edit).text.isEmpty()) {
            showDefaultMsg("请输入验证码")
            return false
        }

        if (findViewById<EditText>(R.id.login_pass_edit).text.isEmpty()) {
            showDefaultMsg("请输入密码")
            return false
        }


        if (!findViewById<CheckBox>(R.id.checkbox_agree).isChecked) {
            showDefaultMsg("请阅读并同意《用户使用条款及服务协议》")
            return false
        }

        val password = findViewById<EditText>(R.id.login_pass_edit).text.toString()
        val accountNum = findViewById<EditText>(R.id.login_account_edit).text.toString()
        val validCode = findViewById<EditText>(R.id.login_code_edit).text.toString()

        // UpdatePassPostData receives account, password and code in that order, which differs from
        // the order the fields were read just above.
        mPresenter?.resetPass(UpdatePassPostData(accountNum,password,validCode))


        return true
    }
}
