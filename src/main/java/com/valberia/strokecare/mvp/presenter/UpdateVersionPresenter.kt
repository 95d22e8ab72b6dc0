/*
 * Asks the server for version data, passing the response's data field to the view, and uploads a
 * uid and cid pair.
 */
package com.valberia.strokecare.mvp.presenter

import com.lanvibex.kotlin.baselibs.ext.ss
import com.lanvibex.kotlin.baselibs.mvp.BasePresenter
import com.valberia.strokecare.mvp.contract.UpdateVersionContract
import com.valberia.strokecare.mvp.model.UpdateVersionModel

class UpdateVersionPresenter: BasePresenter<UpdateVersionContract.Model, UpdateVersionContract.View>(),
    UpdateVersionContract.Presenter {


    override fun createModel(): UpdateVersionContract.Model {
        return UpdateVersionModel()
    }

    //版本更新
    override fun qurVersion() {
        mModel?.qurVersion()?.ss(mModel, mView, true, {
            mView?.qurVersionSuc(it.data)
        })
    }

    //上传个推id
    override fun gtClient(uid: String, cid: String) {
        // The success block is empty, so the view is not told when this upload finishes.
        mModel?.gtClient(uid,cid)?.ss(mModel,mView,true,{
        })
    }
}
