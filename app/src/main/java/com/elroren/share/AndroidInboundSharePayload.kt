/*
 * Holds one share's action, text and URIs; empty means blank text and no URIs.
 */
package com.elroren.share

import android.net.Uri

data class AndroidInboundSharePayload(
    val action: AndroidInboundShareAction,
    val text: String,
    val uris: List<Uri>,
) {
    val isEmpty: Boolean
        get() = text.isBlank() && uris.isEmpty()
}
