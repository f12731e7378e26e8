/*
 * Fallback for a param field; type NONE means no default, otherwise fields are read by getter
 * type.
 */
package com.bytedance.ai.bridge.core

import com.bytedance.ai.bridge.core.annotation.DefaultType

data class DefaultValue(
  val type: DefaultType = DefaultType.NONE,
  val doubleValue: Double = 0.toDouble(),
  val stringValue: String = "",
  val intValue: Int = 0,
  val boolValue: Boolean = false,
  val longValue: Long = 0
)
