/*
 * Holds inclusive integer bounds used to test or clamp values.
 */
package com.elroren.domain.coding

data class CodingDeployIntRange(
    val min: Int,
    val max: Int,
) {
    /**
     * Both ends count, so with min 1 and max 5 both 1 and 5 are inside.
     */
    fun contains(value: Int): Boolean {
        return value in min..max
    }

    /**
     * Clamps into the bounds, so 7 with 1..5 gives 5; coerceIn throws if min exceeds max.
     */
    fun coerce(value: Int): Int {
        return value.coerceIn(min, max)
    }
}
