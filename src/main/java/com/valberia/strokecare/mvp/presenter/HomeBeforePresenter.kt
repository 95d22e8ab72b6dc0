/*
 * Reads a config value and turns it into a yes/no flag for the view; the second block given to ss
 * reports false.
 */
package com.valberia.strokecare.mvp.presenter

import com.lanvibex.kotlin.baselibs.ext.ss
import com.lanvibex.kotlin.baselibs.mvp.BasePresenter
import com.valberia.strokecare.mvp.contract.HomeBeforeContract
import com.valberia.strokecare.mvp.model.HomeBeforeModel

class HomeBeforePresenter :
    BasePresenter<HomeBeforeContract.Model, HomeBeforeContract.View>(),
    HomeBeforeContract.Presenter {

    override fun createModel(): HomeBeforeContract.Model {
        return HomeBeforeModel()
    }

    override fun getConfig() {
        mModel?.getConfig()?.ss(mModel, mView, true, {
            // Only a msg equal to "1" gives true; a null msg gives false, and non-numeric text
            // makes toInt throw.
            mView?.getConfigSuc(it.msg?.toInt() == 1)
        }, {
            mView?.getConfigSuc(false)
        })
    }
}
