// Stand-in for the PAI base SDK's default image loader (com.bytedance.pai.base.imageloader.ImageLoader): decodes
// a local file or file:// URL off the main thread and shows it; other schemes are left to the host's loader.
package com.bytedance.pai.base.imageloader

import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlin.concurrent.thread

object ImageLoader : ImageLoaderInterface {
    override fun loadImage(url: String, imageView: ImageView) {
        val path = url.removePrefix("file://")
        if (!path.startsWith("/")) return
        thread(name = "pai-image") {
            val bitmap = BitmapFactory.decodeFile(path) ?: return@thread
            imageView.post { imageView.setImageBitmap(bitmap) }
        }
    }
}
