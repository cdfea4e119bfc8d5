/*
 * Rewrites the bodies of non-GET OkHttp requests. The body bytes are encrypted with FooTools.ey,
 * compressed with DataUtil.compress, and sent as a POST with a pkg header. The response body is
 * decompressed, then decrypted, and returned in place of the original body. GET requests, and
 * requests whose body is null or empty, are sent on unchanged as GET. Any exception in the encrypt
 * path is logged and rethrown as an IOException.
 */
package com.syrevex.qr.net

import android.annotation.SuppressLint
import android.util.Log

import com.blankj.utilcode.util.LogUtils
import com.goodl.aes.FooTools
import com.syrevex.qr.util.DataUtil

import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer
import java.io.IOException

class EncryptInterceptor : Interceptor {
    @SuppressLint("LogNotTimber")
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val oldHttpBody = request.body
        if (request.method.equals("get", true)) {
            return chain.proceed(request.newBuilder().get().build())
        }
        val requestBodyBuffer = Buffer()
        oldHttpBody?.writeTo(requestBodyBuffer)
        val oldParamsJson = requestBodyBuffer.readByteArray()
        // A POST with an empty or null body is rebuilt as a GET here, so it is not encrypted.
        if (oldParamsJson.isEmpty()) {
            return chain.proceed(request.newBuilder().get().build())
        }
        LogUtils.json("NET904 ${chain.request().url}-->", String(oldParamsJson))
        try {
            // Encrypt, then compress the request body
            val encryptedBody = FooTools.ey(oldParamsJson)
            val compressedBody = DataUtil.compress(encryptedBody)
            val newBuilder = request.newBuilder()
            newBuilder.addHeader("pkg", "com.syrevex.qr")
            // A null body has already returned above as an empty buffer, so this branch always
            // runs here. The new body keeps the original content type and covers all compressed
            // bytes.
            if (oldHttpBody != null) {
                newBuilder.post(
                    compressedBody.toRequestBody(
                        oldHttpBody.contentType(),
                        0,
                        compressedBody.size
                    )
                )
            }

            val response = chain.proceed(newBuilder.build())

            // Decompress, then decrypt the response body
            val responseJson = response.body?.bytes()?.let {
                // An empty body skips decompression and decryption, and the returned response then
                // gets an empty body.
                if (it.isNotEmpty()) {
                     FooTools.dy(DataUtil.uncompress(it))
                } else {
                    null
                }
            }
            responseJson?.let {
                LogUtils.json("<--NET904  ${chain.request().url}", String(it))
            }

            // bytes() has consumed the original body, so a new body is built from the decrypted
            // bytes with the original content type.
            return response.newBuilder().body((responseJson ?: ByteArray(0)).toResponseBody(response.body?.contentType())).build()
        } catch (e: Exception) {
            Log.e("EncryptInterceptor", "request failed", e)
            // The request is not sent again: the caller gets the failure.
            throw if (e is IOException) e else IOException(e)
        }
    }
}
