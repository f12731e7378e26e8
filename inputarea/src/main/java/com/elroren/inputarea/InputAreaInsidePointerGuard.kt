/*
 * Records when a pointer last went down inside the area and tells whether that happened at or
 * after a given time, allowing for the skew.
 */
package com.elroren.inputarea

public class InputAreaInsidePointerGuard(
    /** Tolerance subtracted from the reference time when comparing pointer-down timestamps. */
    private val dispatchSkewMillis: Long
) {
    private var lastInsidePointerDownMillis: Long? = null

    public fun markInsidePointerDown(nowMillis: Long) {
        lastInsidePointerDownMillis = nowMillis
    }

    public fun hasInsidePointerDownSince(sinceMillis: Long): Boolean {
        val lastDown = lastInsidePointerDownMillis ?: return false
        // With skew 16 and since 1000, a down at 984 counts and one at 983 does not.
        return lastDown >= sinceMillis - dispatchSkewMillis
    }
}
