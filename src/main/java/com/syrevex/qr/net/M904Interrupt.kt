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

class M904Interrupt : Interceptor {
    @SuppressLint("LogNotTimber")
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        var oldHttpBody = request.body
        // GET requests carry no body to encrypt, so they go out without the pkg header or any
        // transformation.
        if (request.method.equals("get", true)) {
            return chain.proceed(request.newBuilder().get().build())
        }
        var requestBodyBuffer = Buffer()
        oldHttpBody?.writeTo(requestBodyBuffer)
        var oldParamsJson = requestBodyBuffer.readByteArray()
        if (oldParamsJson.isEmpty()) {
            return chain.proceed(request.newBuilder().get().build())
        }
        LogUtils.json("NET904 ${chain.request().url}-->", String(oldParamsJson))
        try {
            // Encrypt, then compress the request body
            val newParamsJson = FooTools.ey(oldParamsJson)
            // Order matters: encrypt first, then compress. The response is undone in reverse:
            // decompress, then decrypt.
            val realEyBodyJson = DataUtil.compress(newParamsJson)
            val newBuilder = request.newBuilder()
            newBuilder.addHeader("pkg", "com.syrevex.qr")
            // The encrypted body reuses the original content type, and its length is the
            // compressed size.
            if (oldHttpBody != null) {
                newBuilder.post(
                    realEyBodyJson.toRequestBody(
                        oldHttpBody.contentType(),
                        0,
                        realEyBodyJson.size
                    )
                )
            }

            val response = chain.proceed(newBuilder.build())

            // Decompress, then decrypt the response body
            var responJson = response.body?.bytes()?.let {
                // An empty body skips decompression and decryption, and the returned response then
                // gets an empty body.
                if (it.isNotEmpty()) {
                     FooTools.dy(DataUtil.uncompress(it))
                } else {
                    null
                }
            }
            val resp = responJson?.let {
                response.body?.contentType().let { mediaType ->
                    it.toResponseBody(mediaType)
                }
            }
            responJson?.let {
                LogUtils.json("<--NET904  ${chain.request().url}", String(it))
            }

            return response.newBuilder().body(resp ?: ByteArray(0).toResponseBody(response.body?.contentType())).build()
        } catch (e: Exception) {
            Log.e("M904", "1111")
            // The request is not sent again: the caller gets the failure.
            throw if (e is IOException) e else IOException(e)
        }
    }
}
