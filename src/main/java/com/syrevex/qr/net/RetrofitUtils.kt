package com.syrevex.qr.net

import com.blankj.utilcode.util.Utils
import com.syrevex.qr.R

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {

    /**
     * Built once, on first access. The base URL comes from R.string.base_url (res/values/config.xml),
     * read through Utils.getApp(), so utilcode must be initialised before the first request.
     * Every request passes through EncryptInterceptor, which encrypts and compresses the body.
     */
    val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(EncryptInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(Utils.getApp().getString(R.string.base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
