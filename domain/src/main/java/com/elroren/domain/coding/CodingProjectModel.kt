/*
 * Immutable model entry with names, availability and access; quota percent and minimum benefit are
 * optional, and tags default to empty.
 */
package com.elroren.domain.coding

data class CodingProjectModel(
    val name: String,
    val displayName: String,
    val available: Boolean,
    val remainingQuotaPercent: Double? = null,
    val tags: List<String> = emptyList(),
    val hasAccess: Boolean = true,
    val minRequiredBenefit: Double? = null,
)
