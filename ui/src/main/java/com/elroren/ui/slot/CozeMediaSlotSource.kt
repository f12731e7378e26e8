/*
 * Holds a media uri for a slot, with optional mime type and kind.
 */
package com.elroren.ui.slot

data class CozeMediaSlotSource(
    val uri: String,
    val mimeType: String = "",
    val kind: CozeMediaKind = CozeMediaKind.Unknown,
) {
    init {
        // Construction throws IllegalArgumentException when the uri is blank or only whitespace.
        require(uri.isNotBlank()) {
            "Media uri must not be blank."
        }
    }
}
