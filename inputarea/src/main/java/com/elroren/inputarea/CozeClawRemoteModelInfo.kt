package com.elroren.inputarea

/**
 * 远程模型信息
 */
data class CozeClawRemoteModelInfo(
    val name: String,
    val displayName: String = name,
    val description: String? = null,
    val selected: Boolean = false,
    val custom: Boolean = false,
    val capabilities: List<String> = emptyList(),
    val iconUrl: String? = null,
    val hasQuota: Boolean = true,
    val limitQuota: Boolean = false,
    val discount: Boolean = false,
    val remainingQuotaPercent: Double? = null,
    val hasModelAccess: Boolean = true,
    val minRequiredBenefit: Any? = null,
    val isQuotaLimited: Boolean = false,
    val minUnlimitedBenefit: Any? = null,
    val modelTags: List<String> = emptyList(),
)
