/*
 * Holds a team seat quote, with cent amounts kept as strings.
 */
package com.elroren.domain.commerce

data class TeamSeatPrice(
    val unitPriceCents: String,
    val actualUnitPriceCents: String,
    val publishedPriceCents: String,
    val totalAmountCents: String,
    val expireAtSeconds: Long,
    val seatLimit: Long,
) {
    /**
     * Only the exact value -1 means no seat cap.
     */
    val isUnlimited: Boolean
        get() = seatLimit == -1L
}
