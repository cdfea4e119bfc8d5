/*
 * Gzip-compresses and decompresses byte arrays entirely in memory. compress returns its input
 * unchanged if writing fails, while uncompress lets every IOException reach the caller.
 */
package com.syrevex.qr.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object DataUtil {

    @Throws(IOException::class)
    fun compress(byteArray: ByteArray):ByteArray{
        var outputStream: ByteArrayOutputStream? = null
        var gzipOutput: GZIPOutputStream? = null
        try {
            outputStream = ByteArrayOutputStream()
            gzipOutput = GZIPOutputStream(outputStream)
            gzipOutput.write(byteArray)
            // finish() writes the gzip trailer; reading the stream before it would give truncated
            // output.
            gzipOutput.finish()
            return outputStream.toByteArray();

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            outputStream?.close()
            gzipOutput?.close()
        }
        // Reached only after an IOException was caught, so the input comes back unchanged.
        return byteArray
    }

    /**
     * 解压
     *
     * @param byteArray 数据包数组
     * @return 又还原出来的数据包
     */
    @Throws(IOException::class)
    fun uncompress(byteArray: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        val inp = ByteArrayInputStream(byteArray)
        // The constructor reads the gzip header at once, so input that is not gzip data fails here
        // with an IOException.
        val gzi = GZIPInputStream(inp)
        val buf = ByteArray(20480)
        var count = 0
        // Copies in chunks of up to 20480 bytes and stops once read returns -1 at end of stream.
        while (0<gzi.read(buf).also { count= it }) {
            out.write(buf, 0, count)
        }
        gzi.close()

        return out.toByteArray();
    }
}
