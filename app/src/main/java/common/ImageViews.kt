package common

import android.widget.ImageView
import com.bytedance.pai.base.PAIBase

/** Loads the image at [url] through the PAI SDK's image loader; a null or empty URL leaves the view as it is. */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) return
    PAIBase.imageLoader.loadImage(url, this)
}
