// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.imageloader.ImageLoader: fetches an image by URL off
// the main thread and hands the decoded bitmap (or the failure) to the listener on the main thread; the finished-only
// listener gets null for a failure; or shows it in an image view.
package com.android.ttcjpaysdk.base.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

class ImageLoader private constructor() {
    interface OnImageLoaderStatusListener {
        fun loadSuccess(bitmap: Bitmap?)

        fun loadError(bitmap: Bitmap?)
    }

    interface OnImageLoaderListener {
        fun loadFinished(bitmap: Bitmap?)
    }

    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "cj-image-loader").apply { isDaemon = true } }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun loadImage(url: String?, listener: OnImageLoaderStatusListener?) {
        executor.execute {
            val bitmap = try {
                client.newCall(Request.Builder().url(url.orEmpty()).build()).execute().use { response ->
                    if (response.isSuccessful) response.body?.byteStream()?.let { BitmapFactory.decodeStream(it) } else null
                }
            } catch (e: Exception) {
                null
            }
            mainHandler.post { if (bitmap != null) listener?.loadSuccess(bitmap) else listener?.loadError(null) }
        }
    }

    fun loadImage(url: String?, listener: OnImageLoaderListener?) {
        loadImage(url, object : OnImageLoaderStatusListener {
            override fun loadSuccess(bitmap: Bitmap?) { listener?.loadFinished(bitmap) }

            override fun loadError(bitmap: Bitmap?) { listener?.loadFinished(null) }
        })
    }

    /** Fetches the image into the view; on a failure the view keeps what it shows. */
    fun loadImage(context: Context?, url: String?, view: ImageView?) {
        loadImage(url, object : OnImageLoaderStatusListener {
            override fun loadSuccess(bitmap: Bitmap?) { view?.setImageBitmap(bitmap) }

            override fun loadError(bitmap: Bitmap?) {}
        })
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
