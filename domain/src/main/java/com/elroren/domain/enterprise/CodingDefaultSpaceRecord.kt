/*
 * Pairs the available coding spaces with the id of the default one.
 */
package com.elroren.domain.enterprise

data class CodingDefaultSpaceRecord(
    val spaces: List<CodingDefaultSpace>,
    val defaultSpaceId: String,
)
