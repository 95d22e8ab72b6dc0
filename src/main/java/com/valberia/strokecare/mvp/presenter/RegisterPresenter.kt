/*
 * Handles sign-up: a verification code is requested for the phone, then the registration post is
 * sent; each success is reported to the view through ss.
 */
package com.valberia.strokecare.mvp.presenter

import com.lanvibex.kotlin.baselibs.ext.ss
import com.lanvibex.kotlin.baselibs.mvp.BasePresenter
import com.valberia.strokecare.http.post.RegisterPostData
import com.valberia.strokecare.mvp.contract.RegisterContract
import com.valberia.strokecare.mvp.model.RegisterModel

class RegisterPresenter : BasePresenter<RegisterContract.Model, RegisterContract.View>(), RegisterContract.Presenter {

    override fun createModel(): RegisterContract.Model {
        return RegisterModel()
    }

    override fun sendValidCode(phone: String) {
        // mModel is captured once as model for the call, so a null model skips the request; ss
        // still receives mModel itself.
        mModel?.let { model ->
            model.sendValidCode(phone)?.ss(mModel, mView, true) {
                mView?.sendValidCodeSuc()
            }
        }
    }

    override fun register(post: RegisterPostData) {
        mModel?.let { model ->
            model.register(post)?.ss(mModel, mView, true) {
                mView?.registerSuc()
            }
        }
    }
}
