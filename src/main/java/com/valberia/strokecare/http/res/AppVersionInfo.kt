package com.valberia.strokecare.http.res

//app版本更新信息
class AppVersionInfo(
    var versionCode: Int = 0,
    var versionName: String = "",
    var content: String = "",
    var downloadUrl: String = ""
)
