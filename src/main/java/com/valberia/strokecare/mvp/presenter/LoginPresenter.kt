/*
 * Signs the user in by password or by code, then fetches the profile; both login paths report the
 * token before calling userInfo, so the view sees loginSuccess first and userInfoSuccess only
 * after a second request succeeds.
 */
package com.valberia.strokecare.mvp.presenter

import com.lanvibex.kotlin.baselibs.ext.ss
import com.lanvibex.kotlin.baselibs.mvp.BasePresenter
import com.valberia.strokecare.http.post.LoginPostData
import com.valberia.strokecare.mvp.contract.LoginContract
import com.valberia.strokecare.mvp.model.LoginModel

class LoginPresenter : BasePresenter<LoginContract.Model, LoginContract.View>(),
    LoginContract.Presenter {
    override fun createModel(): LoginContract.Model {
        return LoginModel()
    }

    override fun login(loginPostData: LoginPostData) {
        mModel?.login(loginPostData)?.ss(mModel, mView, true) {
            mView?.loginSuccess(it.token)
            userInfo()
        }
    }

    override fun loginByCode(loginPostData: LoginPostData) {
        mModel?.loginByCode(loginPostData)?.ss(mModel, mView, true) {
            mView?.loginSuccess(it.token)
            userInfo()
        }
    }

    override fun userInfo() {
        this.mModel?.userInfo()?.ss(mModel,mView, true) {
            // Copies healthManage from the response onto the user object before passing it on, so
            // the view gets one object carrying both.
            it.user.healthManage=it.healthManage
            mView?.userInfoSuccess(it.user)
        }
    }

    override fun sendValidCodeLogin(phone: String) {
        mModel?.sendValidCodeLogin(phone)?.ss(mModel,mView, true) {
            mView?.sendValidCodeLoginSuccess()
        }
    }
}
