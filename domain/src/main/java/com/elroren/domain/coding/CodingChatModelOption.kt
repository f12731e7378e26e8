/*
 * Describes one selectable chat model: its availability, optional quota and access fields, tags,
 * and a custom flag.
 */
package com.elroren.domain.coding

data class CodingChatModelOption(
    val id: String,
    val name: String,
    val available: Boolean,
    val remainingQuotaPercent: Double? = null,
    val tags: List<String> = emptyList(),
    val hasAccess: Boolean? = null,
    val minRequiredBenefit: Double? = null,
    val custom: Boolean = false,
)
