// Stand-in for the PAI dev tools' display helper (com.bytedance.pai.dev.utils.DisplayUtil): dp to pixels with the
// context's density, rounded.
package com.bytedance.pai.dev.utils

import android.content.Context
import kotlin.math.roundToInt

object DisplayUtil {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
