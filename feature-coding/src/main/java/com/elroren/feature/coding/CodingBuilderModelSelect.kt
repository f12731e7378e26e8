/*
 * Builds the input area's model picker config from a chat model catalog or an initial project
 * context, and turns a picker config back into the model name the builder stores. On the builder
 * side, a blank name or "auto" means automatic selection. Catalog options and project models each
 * have their own converter to picker options.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatModelCatalog
import com.elroren.domain.coding.CodingChatModelOption
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectOption

fun CodingChatModelCatalog.toBuilderModelSelectConfig(
    selectedModelName: String,
    enableCustomModels: Boolean,
): ModelSelectConfig {
    // Blank and "auto" both enable auto and leave currentModel null. Any other name, such as "x",
    // gives enableAuto false and currentModel "x".
    val autoSelected = selectedModelName.isBlank() || selectedModelName == "auto"
    return ModelSelectConfig(
        enableAuto = autoSelected,
        currentModel = selectedModelName.takeUnless { it.isBlank() || it == "auto" },
        modelListBanner = modelListBanner,
        builtinModels = builtin.map { it.toModelSelectOption() },
        customModels = if (enableCustomModels) custom.map { it.toModelSelectOption() } else emptyList(),
    )
}

fun ModelSelectConfig.toBuilderModelName(): String {
    return when {
        // This reverses the mapping above: auto mode or a missing currentModel yields the empty
        // string.
        enableAuto || currentModel == "auto" -> ""
        else -> currentModel.orEmpty()
    }
}

fun CodingInitialProjectContext.toBuilderModelSelectConfig(
    enableCustomModels: Boolean,
): ModelSelectConfig {
    val autoSelected = selectedModelName.isBlank() || selectedModelName == "auto"
    // Custom models stay empty here whatever enableCustomModels is.
    val config = ModelSelectConfig(
        enableAuto = autoSelected,
        currentModel = selectedModelName.takeUnless { it.isBlank() || it == "auto" },
        builtinModels = models.map { it.toModelSelectOption() },
        customModels = emptyList(),
    )
    return if (!enableCustomModels) config.copy(customModels = emptyList()) else config
}

private fun CodingChatModelOption.toModelSelectOption(): ModelSelectOption {
    val remaining = remainingQuotaPercent
    // Both quota flags are true exactly when a remaining percent is given. A null hasAccess counts
    // as access; only an explicit false denies it.
    return ModelSelectOption(
        id = id,
        name = name,
        isLimited = !available,
        limitQuota = remaining != null,
        isQuotaLimited = remaining != null,
        remainingQuotaPercent = remaining,
        hasModelAccess = hasAccess != false,
        minRequiredBenefit = minRequiredBenefit,
        modelTags = tags,
    )
}

private fun CodingProjectModel.toModelSelectOption(): ModelSelectOption {
    // Project models use name as the option id and displayName as its label.
    return ModelSelectOption(
        id = name,
        name = displayName,
        isLimited = !available,
        limitQuota = remainingQuotaPercent != null,
        isQuotaLimited = remainingQuotaPercent != null,
        remainingQuotaPercent = remainingQuotaPercent,
        hasModelAccess = hasAccess,
        minRequiredBenefit = minRequiredBenefit,
        modelTags = tags,
    )
}
