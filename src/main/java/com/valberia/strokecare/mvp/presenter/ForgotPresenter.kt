/*
 * Drives the password-reset flow: each call asks the model for a request, hands it to ss with the
 * model and view, and reports success to the view; if mModel is null, nothing is sent.
 */
package com.valberia.strokecare.mvp.presenter

import com.lanvibex.kotlin.baselibs.ext.ss
import com.lanvibex.kotlin.baselibs.mvp.BasePresenter
import com.valberia.strokecare.http.post.UpdatePassPostData
import com.valberia.strokecare.mvp.contract.ForgotContract
import com.valberia.strokecare.mvp.model.FogotModel

class ForgotPresenter : BasePresenter<ForgotContract.Model, ForgotContract.View>(), ForgotContract.Presenter {

    override fun createModel(): ForgotContract.Model {
        return FogotModel()
    }

    override fun sendValidCoderesetPass(phone: String) {
        // Only a success block is given to ss here, so the view hears nothing specific about
        // failures.
        mModel?.sendValidCoderesetPass(phone)?.ss(mModel, mView, true) {
            mView?.sendValidCoderesetPassSuc()
        }
    }

    override fun resetPass(post: UpdatePassPostData) {
        mModel?.resetPass(post)?.ss(mModel, mView, true) {
            mView?.resetPassSuc()
        }
    }
}
