package com.lanvibex.kotlin.baselibs.bean

/**
 * 请求结果的公共部分：code 200 为成功，其余时 msg 为提示信息
 */
open class BaseBean {
    var code: Int = 0
    var msg: String? = null
}
