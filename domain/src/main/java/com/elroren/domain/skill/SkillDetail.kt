/*
 * Holds the full detail of one skill as a single immutable value, covering identity, catalogue
 * text, ratings, pricing and payment choices, install state, bundled skills, authorization and
 * expiry.
 */
package com.elroren.domain.skill

/**
 * Only productId and name must be given; every other field falls back to a default. The nullable
 * fields (scores, statuses, payment mode, authorization, expiry) stay null when there is no value,
 * instead of taking a placeholder. installerCount is kept as a String with a default of "0", not
 * as a number. Because it is a data class, changes are made by calling copy().
 */
data class SkillDetail(
    val productId: String,
    val entityId: String = "",
    val alias: String = "",
    val isReal: Boolean = false,
    val name: String,
    val description: String = "",
    val iconUrl: String = "",
    val categoryName: String = "",
    val creator: String = "",
    val version: String = "1.0",
    val installerCount: String = "0",
    val introduction: String = "",
    val isDataset: Boolean = false,
    val datasetSchemas: String = "",
    val averageResourcePoints: Double? = null,
    val ratingScore: Double? = null,
    val ratingCount: Int = 0,
    val ratingBreakdown: List<SkillRatingBreakdown> = emptyList(),
    val userRatingScore: Int? = null,
    val free: Boolean = true,
    val limitedFree: Boolean = false,
    val memberLimitedFree: Boolean = false,
    val installed: Boolean = false,
    val enabled: Boolean = true,
    val productStatus: SkillProductStatus? = null,
    val canPayByQuota: Boolean = false,
    val paymentMode: SkillPaymentMode? = null,
    val quotaOptions: List<SkillQuotaOption> = emptyList(),
    val official: Boolean = false,
    val openSource: Boolean = false,
    val isSkillPackage: Boolean = false,
    val packageSkills: List<SkillSummary> = emptyList(),
    val cases: List<SkillCase> = emptyList(),
    val recommendQueries: List<String> = emptyList(),
    val purchaseOptions: List<SkillPurchaseOption> = emptyList(),
    val needAuth: Boolean = false,
    val authorization: SkillAuthorization? = null,
    val expired: Boolean = false,
    val expiresAtSeconds: Long? = null,
    val renewProductId: String = "",
    val renewProductStatus: SkillProductStatus? = null,
)
