/*
 * Hands out increasing positive ids, starting after the clamped initial value and wrapping from
 * Int.MAX_VALUE back to 1.
 */
package com.elroren.launcher

class ExternalShareRequestIdSequence(
    initialValue: Int = 0,
) {
    private var currentValue: Int = initialValue.coerceAtLeast(0)

    fun next(): Int {
        currentValue = if (currentValue == Int.MAX_VALUE) 1 else currentValue + 1
        return currentValue
    }
}
