/*
 * Runs account log-off in two steps the view drives: sendValidCode requests a code for the phone,
 * then logOff submits the post data; each call passes its request to ss and tells the view on
 * success.
 */
package com.valberia.strokecare.mvp.presenter

import com.lanvibex.kotlin.baselibs.ext.ss
import com.lanvibex.kotlin.baselibs.mvp.BasePresenter
import com.valberia.strokecare.http.post.LogOffPostData
import com.valberia.strokecare.mvp.contract.LogOffContract
import com.valberia.strokecare.mvp.model.LogOffModel

class LogOffPresenter : BasePresenter<LogOffContract.Model, LogOffContract.View>(), LogOffContract.Presenter {

    override fun createModel(): LogOffContract.Model {
        return LogOffModel()
    }

    override fun sendValidCode(phone: String) {
        mModel?.sendValidCode(phone)?.ss(mModel, mView, true) {
            mView?.sendValidCodeSuc()
        }
    }

    override fun logOff(post: LogOffPostData) {
        mModel?.logOff(post)?.ss(mModel, mView, true) {
            mView?.logOffSuc()
        }
    }
}
