/*
 * Small helpers: shortcuts for activity animations, and JSON conversions that catch errors instead
 * of throwing. On failure they return an empty JSONObject or a partly filled map.
 */
package com.ss.android.dypay.utils

import android.app.Activity
import org.json.JSONObject

@Suppress("NOTHING_TO_INLINE")
inline fun Activity?.executeSlideAnim() {
  DyPayAnimationUtils.executeActivityAddOrRemoveAnimation(this)
}

@Suppress("NOTHING_TO_INLINE")
inline fun Activity?.executeFadeAnim() {
  DyPayAnimationUtils.executeActivityFadeInOrOutAnimation(this)
}

fun Map<*, *>.safeInstance(): JSONObject {
  return try {
    JSONObject(this)
  } catch (e: Exception) {
    JSONObject()
  }
}

fun String.safeInstance(): JSONObject {
  return try {
    JSONObject(this)
  } catch (e: Exception) {
    JSONObject()
  }
}

fun JSONObject.toMap(): Map<String, String> {
  val map = mutableMapOf<String, String>()
  try {
    val iter = this.keys()
    while (iter.hasNext()) {
      val key = iter.next();
      // optString turns each value into a string, so a nested object becomes its JSON text.
      val value = this.optString(key)
      map[key] = value
    }
  } catch (e: Exception) {
  }
  return map
}

fun safePut(json: JSONObject, key: String?, value: Any?) {
  try {
    // A null key makes this a no-op.
    if (key != null) {
      json.put(key, value)
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
