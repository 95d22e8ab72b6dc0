/*
 * Declares empty Model, View and Presenter interfaces that only bind the base MVP types together.
 */
package com.valberia.strokecare.mvp.contract

import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView

interface TestContract {
    interface Model : IModel {
    }

    interface View : IView {
    }

    interface Presenter : IPresenter<View> {
    }
}
