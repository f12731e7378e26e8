/*
 * Holds the status code, body and headers of one HTTP reply; isSuccessful is true only for codes
 * 200 through 299.
 */
package com.elroren.inappwebview.utils

import com.elroren.plugin.net.TTHeader

class TTResponse(
    val code: Int,
    val body: String?,
    val headers: List<TTHeader>?,
) {
    val isSuccessful: Boolean
        get() = code in 200..299
}
