package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.JsonAdapter

/**
 * Sensitive string, for example: ticket/ts_sign, must be masked, not printed.
 *
 * 敏感字符串，例如: ticket/ts_sign等，应该被掩码打印，不应该被明文打印.
 *
 * it is an inline value class
 *
 * 它是一个内联值类，不会造成堆内存分配
 *
 * @param value original string
 */
@JvmInline
@JsonAdapter(SensitiveStringTypeAdapter::class)
value class SensitiveString(val value: String) : CharSequence by value {
  companion object {
    val EMPTY = SensitiveString("")
  }

  // Sub-sequences stay sensitive
  override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
    // Wrapping keeps the slice masked when it is printed.
    return SensitiveString(value.subSequence(startIndex, endIndex).toString())
  }

  fun isBlank(): Boolean {
    return value.isBlank()
  }

  fun isEmpty(): Boolean {
    return value.isEmpty()
  }

  /**
   * Masks on print, so string templates and logs show only the masked form; read value for the raw
   * text.
   */
  override fun toString(): String {
    return value.mask()
  }
}
