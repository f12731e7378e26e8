/*
 * Sends a JSON body by HTTP POST on a new background thread and reports the outcome on the main
 * thread through INetworkCallBack. Only a 200 response counts as success, and its lines are joined
 * without separators before being passed to onSuccess. Any other status code, or any exception,
 * ends in onFail with an empty string.
 */
package com.ss.android.dypay.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object DyNetworkManager {

  fun doPostRequest(
    context: Context,
    baseUrl: String,
    postJsonBody: String,
    callBack: INetworkCallBack?
  ) {
    // Each call starts its own thread, and the method returns at once; a null callBack means
    // results are dropped.
    Thread {
      var responseString: String
      try {
        val url = URL(baseUrl)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty(
          "Content-Type",
          "application/json"
        )
        connection.doOutput = true
        connection.instanceFollowRedirects = true
        // Both values are in milliseconds, so connecting and reading each give up after 20
        // seconds.
        connection.connectTimeout = 20000
        connection.readTimeout = 20000
        val outputStream = DataOutputStream(connection.outputStream)
        outputStream.write(postJsonBody.toByteArray(Charsets.UTF_8))
        outputStream.flush()
        outputStream.close()
        val responseCode = connection.responseCode
        if (responseCode == HttpURLConnection.HTTP_OK) {
          val inputStream = connection.inputStream
          val reader = BufferedReader(InputStreamReader(inputStream))
          val stringBuilder = StringBuilder()
          var line = reader.readLine()
          while (line != null) {
            stringBuilder.append(line)
            line = reader.readLine()
          }
          reader.close()
          responseString = stringBuilder.toString()
          // Posting to the main looper means the callbacks run on the UI thread, not on this
          // worker thread.
          val handler = Handler(Looper.getMainLooper())
          handler.post {
            callBack?.onSuccess(responseString)
          }

        } else {
          val handler = Handler(Looper.getMainLooper())
          handler.post {
            callBack?.onFail("")
          }
        }
        connection.disconnect()
      } catch (e: Exception) {
        e.printStackTrace()
        val handler = Handler(Looper.getMainLooper())
        handler.post {
          callBack?.onFail("")
        }
      }
    }.start()
  }

}
