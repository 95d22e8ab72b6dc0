package com.valberia.strokecare.http.res

//app版本更新信息
class AppVersionInfo
