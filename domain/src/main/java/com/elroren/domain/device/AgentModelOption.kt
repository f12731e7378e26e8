/*
 * Immutable description of one agent model choice: its names, description, selection and
 * availability flags, capabilities, and quota and access details.
 */
package com.elroren.domain.device

/**
 * Quota and access flags default to present and unrestricted, while the nullable quota, benefit
 * and icon fields default to null.
 */
data class AgentModelOption(
    val name: String,
    val displayName: String,
    val description: String,
    val selected: Boolean,
    val available: Boolean,
    val custom: Boolean,
    val capabilities: List<String>,
    val remainingQuotaPercent: Double?,
    val limitQuota: Boolean = false,
    val hasQuota: Boolean = true,
    val discount: Boolean = false,
    val modelTags: List<String> = emptyList(),
    val hasModelAccess: Boolean = true,
    val minRequiredBenefit: Double? = null,
    val isQuotaLimited: Boolean? = null,
    val minUnlimitedBenefit: Double? = null,
    val iconUrl: String? = null
)
