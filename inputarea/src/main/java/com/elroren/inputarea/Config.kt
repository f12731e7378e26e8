/*
 * Builds, normalizes, reads and exports model-selection settings, and applies a per-capability
 * model change to multimodal settings. normalized() guarantees an "auto" entry in the builtin list
 * and settles which model is current, which selectedModel() then reads.
 */
package com.elroren.inputarea

fun createDefaultModelSelectConfig(): ModelSelectConfig = ModelSelectConfig(
    enableAuto = true,
    builtinModels = emptyList(),
    customModels = emptyList(),
)

fun ModelSelectConfig.normalized(): ModelSelectConfig {
    // Copies each option and prepends an auto option when no builtin has id "auto"; custom models
    // are not checked for it.
    val nextBuiltinModels = builtinModels.map { it.copy() }.let { models ->
        if (models.any { it.id == "auto" }) models else listOf(createAutoModelSelectOption()) + models
    }
    val nextCustomModels = customModels.map { it.copy() }
    val allModels = nextBuiltinModels + nextCustomModels
    // The "auto" id never counts as an explicit choice.
    val currentOption = allModels.firstOrNull { it.id != "auto" && it.id == currentModel }
    // Manual mode survives only when auto is off and the current id is listed. For example,
    // enableAuto=false with an unlisted currentModel "x" falls back to auto with currentModel
    // null.
    return if (!enableAuto && currentOption != null) {
        copy(
            enableAuto = false,
            currentModel = currentOption.id,
            builtinModels = nextBuiltinModels,
            customModels = nextCustomModels,
        )
    } else {
        copy(
            enableAuto = true,
            currentModel = null,
            builtinModels = nextBuiltinModels,
            customModels = nextCustomModels,
        )
    }
}

fun ModelSelectConfig.selectedModel(): ModelSelectOption? {
    // In auto mode currentModel is ignored; this returns null if no builtin has id "auto", which
    // normalized() rules out.
    if (enableAuto) return builtinModels.firstOrNull { it.id == "auto" }
    return (builtinModels + customModels).firstOrNull { it.id == currentModel }
}

fun ModelSelectConfig.exportData(): ModelSelectExportData = ModelSelectExportData(
    enableAuto = enableAuto,
    currentModel = currentModel,
    autoFallback = autoFallback,
    modelListBanner = modelListBanner,
    builtinModels = builtinModels.map { it.copy() },
    customModels = customModels.map { it.copy() },
)

/**
 * Every capability whose id equals change.capabilityId gets the new model; if none match, the
 * contents are unchanged.
 */
fun MultimodalModelSelectConfig.applyChange(change: MultimodalModelSelectChange): MultimodalModelSelectConfig =
    copy(
        capabilities = capabilities.map { capability ->
            if (capability.id == change.capabilityId) {
                capability.copy(currentModel = change.modelId)
            } else {
                capability
            }
        },
    )
