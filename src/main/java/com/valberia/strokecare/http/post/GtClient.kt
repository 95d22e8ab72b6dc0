package com.valberia.strokecare.http.post

/**
 * 上传个推信息：clientId 为设备的个推 ClientId，id 为用户 id
 */
class GtClient(var clientId:String,var id:String)
