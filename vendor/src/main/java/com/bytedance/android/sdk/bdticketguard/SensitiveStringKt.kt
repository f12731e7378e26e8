/*
 * Null-aware emptiness checks and a wrapping helper for SensitiveString, each reading the raw
 * value rather than the masked text.
 */
@file:JvmName("SensitiveStringKt")

package com.bytedance.android.sdk.bdticketguard

inline fun String.toSensitiveString(): SensitiveString {
  return SensitiveString(this)
}

fun SensitiveString?.isNullOrBlank(): Boolean {
  return this == null || this.value.isBlank()
}

fun SensitiveString?.isNullOrEmpty(): Boolean {
  return this == null || this.value.isEmpty()
}

fun SensitiveString?.isNotNullOrEmpty(): Boolean {
  return this != null && this.value.isNotEmpty()
}
