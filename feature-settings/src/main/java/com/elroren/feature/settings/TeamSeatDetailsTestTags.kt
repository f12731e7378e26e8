/*
 * Test tag strings that identify the seat details dialog and its message, count and close nodes.
 */
package com.elroren.feature.settings

internal object TeamSeatDetailsTestTags {
    const val Dialog = "team-seat-details-dialog"

    const val Message = "team-seat-details-message"

    const val Available = "team-seat-details-available"

    const val Total = "team-seat-details-total"

    const val Close = "team-seat-details-close"
}
