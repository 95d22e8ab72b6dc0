/*
 * Only binds TestModel as the model for the base presenter and declares no requests of its own.
 */
package com.valberia.strokecare.mvp.presenter

import com.lanvibex.kotlin.baselibs.mvp.BasePresenter
import com.valberia.strokecare.mvp.contract.TestContract
import com.valberia.strokecare.mvp.model.TestModel

class TestPresenter : BasePresenter<TestContract.Model, TestContract.View>(), TestContract.Presenter {
    override fun createModel(): TestContract.Model {
        return TestModel()
    }

}
