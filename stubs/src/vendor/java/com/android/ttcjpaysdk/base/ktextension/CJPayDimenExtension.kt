// Stand-in for the payment SDK's dp-to-pixel extensions in com.android.ttcjpaysdk.base.ktextension: a size in dp
// as whole (or exact) pixels of the context's display (0 without a context), or of the system's display; pixels as dp.
package com.android.ttcjpaysdk.base.ktextension

import android.content.Context
import android.content.res.Resources
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

fun Int.dip2px(context: Context?): Int = toFloat().dip2px(context)

fun Float.dip2px(context: Context?): Int = context?.let { CJPayBasicUtils.dipToPX(it, this) } ?: 0

fun Int.dp(): Int = toFloat().dp()

val Int.dp: Int get() = dp()

fun Float.dp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Int.px(): Int = (this / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
fun dip2pxF(dip: Float, context: Context?): Float = context?.let { dip * it.resources.displayMetrics.density } ?: 0f

@JvmName("dipToPx")
fun dip2px(dip: Int, context: Context?): Int = dip.dip2px(context)
