// Stand-in for the PAI SDK's base dp helper (com.bytedance.pai.base.utils.dp2px): dp to pixels with the system
// density, rounded.
package com.bytedance.pai.base.utils

import android.content.res.Resources
import kotlin.math.roundToInt

fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
