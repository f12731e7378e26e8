/*
 * Delegates each call to the common loadImage extension on the given ImageView.
 */
package image

import android.widget.ImageView
import common.loadImage

object ImageLoader2 {
    fun loadImage(imageView: ImageView, url: String) {
        imageView.loadImage(url)
    }
}
