package com.lanvibex.kotlin.baselibs.http

import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class RetrofitFactory<T> {

    abstract fun baseUrl(): String

    abstract fun getService(): Class<T>

    @get:JvmName("serviceInstance")
    val service: T by lazy {
        Retrofit.Builder()
            // The system property (see README) points runs and tests at another server
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: baseUrl())
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request().newBuilder()
                UserCache.token?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(getService())
    }

    companion object {
        const val BASE_URL_PROPERTY = "strokecare.backend"
    }
}
