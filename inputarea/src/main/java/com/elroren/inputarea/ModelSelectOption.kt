/*
 * Describes one selectable model. Only id and name are required; every other field defaults to
 * empty, null, false or, for hasModelAccess, true.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

data class ModelSelectOption(
    val id: String,
    val name: String,
    val description: String? = null,
    val capabilities: List<String> = emptyList(),
    val iconUrl: String? = null,
    val icon: (@Composable (() -> Unit))? = null,
    val isLimited: Boolean = false,
    val limitQuota: Boolean = false,
    val isQuotaLimited: Boolean = false,
    val discount: Boolean = false,
    val remainingQuotaPercent: Double? = null,
    val hasModelAccess: Boolean = true,
    val minRequiredBenefit: Any? = null,
    val minUnlimitedBenefit: Any? = null,
    val modelTags: List<String> = emptyList(),
)
