/*
 * Contract for loading an image at a URL into an ImageView.
 */
package com.bytedance.pai.base.imageloader

import android.widget.ImageView

interface ImageLoaderInterface {
    // 加载图片
    fun loadImage(url: String, imageView: ImageView)
}
