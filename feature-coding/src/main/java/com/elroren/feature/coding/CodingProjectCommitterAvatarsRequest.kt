/*
 * A request holding only an id, so equal ids make equal requests.
 */
package com.elroren.feature.coding

internal data class CodingProjectCommitterAvatarsRequest(
    val requestId: Long,
)
