/*
 * Turns a configured text limit of any type into a positive Int, and falls back to 3000 when it
 * can't.
 */
package com.elroren.inputarea

const val DefaultInputAreaTextLimit: Int = 3000

fun normalizeInputAreaTextLimit(value: Any?): Int? {
  val numericValue = when (value) {
    is Number -> value.toDouble()
    is String -> value.trim().takeIf { it.isNotEmpty() }?.toDoubleOrNull()
    else -> null
  } ?: return null

  if (numericValue.isNaN() || numericValue.isInfinite() || numericValue <= 0) {
    return null
  }

  // Truncates toward zero, so 2500.9 becomes 2500.
  return numericValue.toInt()
}

fun resolveInputAreaTextLimit(configuredValue: Any?): Int {
  return normalizeInputAreaTextLimit(configuredValue) ?: DefaultInputAreaTextLimit
}
