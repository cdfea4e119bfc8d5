/*
 * Declares Retrofit suspend POST calls, each taking a prebuilt RequestBody. Five calls use fixed
 * paths resolved against the client's base URL, and getVer posts to the URL the caller passes.
 */
package com.syrevex.qr.net

import com.syrevex.qr.bean.net.ConfigBean
import com.syrevex.qr.bean.net.LocationBean
import com.syrevex.qr.bean.net.VerBean
import com.syrevex.qr.bean.net.VpsBean

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface NetService {

    /**
     * /location接口
     */
    @POST("/location")
    suspend fun getip(@Body json: RequestBody): LocationBean

    /**
     * /vpslist接口
     */
    @POST("/vpslist")
    suspend fun getVps(@Body json: RequestBody): VpsBean

    /**
     * /ping接口
     */
    @POST("/ping")
    suspend fun upPing(@Body json: RequestBody): ResponseBody

    /**
     * /upstate接口
     */
    @POST("/upstate")
    suspend fun upState(@Body json: RequestBody): ResponseBody

    /**
     * /config接口
     */
    @POST("/config")
    suspend fun getConfig(@Body json: RequestBody): ConfigBean


    @POST
    suspend fun getVer(@Body json: RequestBody, @Url url:String): VerBean

}
