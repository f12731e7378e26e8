/*
 * Current share state returned by getProjectShareSettings and updateProjectShare; expiredAtMillis
 * may be null.
 */
package com.elroren.domain.coding

data class CodingProjectShareSettings(
    val isPublic: Boolean,
    val validity: CodingProjectShareValidity,
    val expiredAtMillis: Long?,
)
