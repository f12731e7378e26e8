/*
 * Holds a shared date formatter and the mask routine behind SensitiveString.toString.
 */
@file:JvmName("SnapshotKt")

package com.bytedance.android.sdk.bdticketguard

import android.annotation.SuppressLint

import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat") val sdf =
  SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")

/**
 * 默认(*)掩盖原始字符串部分明文，如果原始值短于30个字符，则返回"*****"
 * 否则只打印前后10个字符
 */
fun String?.mask(): String {
  if (this.isNullOrEmpty()) {
    return toString()
  }
  val len = this.length
  if (len < 30) {
    return "*****"
  }
  // For a 40-character value this keeps indices 0–9 and 30–39 around the stars.
  val start = substring(0, 10)
  val end = substring(len - 10, len)
  return start + "*****" + end
}
