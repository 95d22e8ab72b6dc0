/*
 * Binds the empty test contract to the base model and adds no requests.
 */
package com.valberia.strokecare.mvp.model

import com.lanvibex.kotlin.baselibs.mvp.BaseModel
import com.valberia.strokecare.mvp.contract.TestContract

class TestModel : BaseModel(),TestContract.Model {
}
