/*
 * Derives the remaining space and a reached flag from quota and usage.
 */
package com.elroren.domain.file

/** Storage quota and usage. */
data class DriveCapacityLimit(
    val quota: Double,
    val used: Double,
    val isUnlimited: Boolean,
) {
    val remaining: Double get() = quota - used
    /**
     * Unlimited or non-positive quota never counts as reached; quota 10 and used 12 give remaining
     * -2, so reached.
     */
    val reached: Boolean get() = !isUnlimited && quota > 0 && remaining <= 0
}
