/*
 * Declares one configuration request. The Model yields the whole server response, but the View
 * callback takes only a Boolean, so the response is reduced to a single flag before it reaches the
 * screen.
 */
package com.valberia.strokecare.mvp.contract

import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable

interface HomeBeforeContract {
    interface Model : IModel {
        fun getConfig(): Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun getConfigSuc(open: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun getConfig()
    }
}
