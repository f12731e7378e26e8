/*
 * Immutable quota option record whose fields all have defaults; the two Long fields default to
 * null.
 */
package com.elroren.domain.skill

data class SkillQuotaOption(
    val skuId: String = "",
    val resourceKey: String = "",
    val description: String = "",
    val pointsPerUnit: Long? = null,
    val dailyFreeQuota: Long? = null,
)
