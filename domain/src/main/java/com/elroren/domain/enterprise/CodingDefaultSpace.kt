/*
 * Describes a coding space, whose spaceType falls back to Unknown when not given.
 */
package com.elroren.domain.enterprise

data class CodingDefaultSpace(
    val id: String,
    val name: String,
    val iconUrl: String,
    val spaceType: CodingDefaultSpaceType = CodingDefaultSpaceType.Unknown,
)
