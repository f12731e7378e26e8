/*
 * Holds an immutable summary of one skill: identity, display text, product and renewal references,
 * payment options, and install, authorization and expiry state. Only id and name are required, and
 * every other property has a default. packageSkills nests further summaries of the same type, so
 * one value can describe a package and the skills it contains.
 */
package com.elroren.domain.skill

/**
 * With only id and name given, a summary reads as enabled, free and not installed, because enabled
 * and free default to true while installed defaults to false. Generated equality and copy cover
 * every property, including the nested lists.
 */
data class SkillSummary(
    val id: String,
    val alias: String = "",
    val isReal: Boolean = false,
    val productId: String = "",
    val productReferences: List<SkillProductReference> = emptyList(),
    val productStatus: SkillProductStatus? = null,
    val name: String,
    val description: String = "",
    val iconUrl: String = "",
    val categoryName: String = "",
    val source: SkillSource? = null,
    val version: String = "",
    val installedAgents: List<SkillAgentBinding> = emptyList(),
    val isDataset: Boolean = false,
    val isSkillPackage: Boolean = false,
    val installed: Boolean = false,
    val enabled: Boolean = true,
    val free: Boolean = true,
    val limitedFree: Boolean = false,
    val memberLimitedFree: Boolean = false,
    val canPayByQuota: Boolean = false,
    val paymentMode: SkillPaymentMode? = null,
    val quotaOptions: List<SkillQuotaOption> = emptyList(),
    val paymentModes: Set<SkillPaymentMode> = emptySet(),
    val packageSkills: List<SkillSummary> = emptyList(),
    val needAuth: Boolean = false,
    val authorization: SkillAuthorization? = null,
    val hasDraft: Boolean = false,
    val expired: Boolean = false,
    val expiresAtSeconds: Long? = null,
    val renewProductId: String = "",
    val renewProductStatus: SkillProductStatus? = null,
    val packagePaidInfo: SkillPackagePaidInfo? = null,
)
