/*
 * Measures latency to a host by running the system ping through a shell and parsing its round-trip
 * summary. ping builds a quoted command, and execCommand adds a library path to it. The array form
 * then feeds the lines to sh, waits for the shell to exit and gathers stdout. A non-zero exit,
 * empty output or no matching summary yields 1000.
 */
package com.syrevex.qr.util

import android.text.TextUtils

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Objects
import java.util.regex.Pattern

object PingUtil {

    /**
     * Returning true from either callback stops reading that stream; lines already read stay in
     * the result.
     */
    interface IProcess {
        /**
         * return true to exit
         */
        fun onSuccess(line: String): Boolean

        /**
         * return true to exit
         */
        fun onFail(line: String): Boolean
    }
    fun ping(url:String):Float{
        // Sends 3 probes 0.2 s apart and waits at most 1 s for each reply.
        execCommand("ping -c 3 -i 0.2 -W 1 ${shellQuote(url)}")?.let {
            if (!TextUtils.isEmpty(it)) {
                // For the summary "= 10.1/12.3/15.0/2.0 ms", group 1 is 10.1, the first figure,
                // and that value is returned.
                val pattern = Pattern.compile("=\\s*([\\d\\.]+)/([\\d\\.]+)/([\\d\\.]+)/.*\\s*ms")
                val matcher = pattern.matcher(it)
                if (matcher.find()) {
                    val avg = Objects.requireNonNull(matcher.group(1))
                    return avg.toFloat()
                }
            }
        }
        // Fallback when there is no output, the output is empty or no summary matches.
        return 1000f
    }
    private fun shellQuote(value: String): String {
        // Wraps the value in single quotes and turns each inner quote into '\'' so the shell reads
        // it literally; for example, a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'"
    }

    private fun execCommand(command: String): String? {
        return execCommand(arrayOf("LD_LIBRARY_PATH=/vendor/lib*:/system/lib* $command"), null)
    }

    private fun execCommand(commands: Array<String>?, callback: IProcess?): String? {
        if (commands == null || commands.isEmpty()) {
            return ""
        }

        var process: Process? = null
        var result = -1
        var os: DataOutputStream? = null
        var successMsg: StringBuilder? = null
        var errorMsg: StringBuilder? = null
        var successResult: BufferedReader? = null
        var errorResult: BufferedReader? = null
        try {
            process = Runtime.getRuntime().exec("sh")
            os = DataOutputStream(process.outputStream)
            for (command in commands) {
                os.write(command.toByteArray(Charsets.UTF_8))
                os.writeBytes("\n")
                os.flush()
            }
            os.writeBytes("exit\n")
            os.flush()
            // Blocks until sh exits; after a bare exit, the shell's status is that of the last
            // command it ran.
            result = process.waitFor()

            successMsg = StringBuilder()
            errorMsg = StringBuilder()
            successResult = BufferedReader(InputStreamReader(process.inputStream))
            errorResult = BufferedReader(InputStreamReader(process.errorStream))
            var s: String?
            while ((successResult.readLine().also { s = it }) != null) {
                successMsg.append(s)
                if (callback != null && callback.onSuccess(s!!)) {
                    break
                }
            }
            while ((errorResult.readLine().also { s = it }) != null) {
                errorMsg.append(s)
                if (callback != null && callback.onFail(s!!)) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                os?.close()
                successResult?.close()
                errorResult?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            process?.destroy()
        }

        // Only exit status 0 returns text; result stays -1 if an exception came before waitFor,
        // which gives null.
        if (result == 0) {
            if (successMsg != null) {
                return successMsg.toString()
            }

            if (errorMsg != null) {
                return errorMsg.toString()
            }
        }
        return null
    }

}
