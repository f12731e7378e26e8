/*
 * Holds seat counts for the details dialog and renders them as available over total.
 */
package com.elroren.feature.settings

data class TeamSeatDetailsInfo(
    val seatAvailable: Long,
    val seatTotal: Long,
) {
    /**
     * Rejects negative counts and available above total, so bad counts throw
     * IllegalArgumentException at construction.
     */
    init {
        require(seatAvailable >= 0L) {
            "seatAvailable must be non-negative"
        }
        require(seatTotal >= 0L) {
            "seatTotal must be non-negative"
        }
        require(seatAvailable <= seatTotal) {
            "seatAvailable must not exceed seatTotal"
        }
    }

    val targetName: String
        get() =
            "${formatTeamSeatDetailsCount(seatAvailable)}/" +
                formatTeamSeatDetailsCount(seatTotal)
}
