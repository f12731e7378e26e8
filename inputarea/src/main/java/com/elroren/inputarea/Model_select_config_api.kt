/*
 * Builds a suspend function that reads, and optionally first writes, the model selection for the
 * agent id returned by getAgentId. Each call ends by fetching the remote list and turning it into
 * a ModelSelectConfig. That config splits options into built-in and custom groups, puts an "auto"
 * entry among the built-ins and marks the remote selected model. A closure variable holds the
 * auto-fallback flag across calls, so a response without the flag still reports the last known
 * value.
 */
package com.elroren.inputarea

private const val AutoModelApiName = "\u81ea\u52a8"

private val CozaClawRemoteSelected: (CozeClawRemoteModelInfo) -> Boolean = { it.selected }

public fun createCozeClawModelSelectConfigApi(
    getAgentId: () -> String?,
    loadModels: suspend (agentId: String, forceRefresh: Boolean) -> CozeClawRemoteModelList,
    selectModel: suspend (agentId: String, model: String, autoFallback: Boolean?) -> Unit,
): suspend (ModelSelectConfig?) -> ModelSelectConfig {
    // Shared by every call of the returned function; it is only overwritten by non-null values
    // from responses or saved configs.
    var cachedAutoFallback: Boolean? = null

    suspend fun loadConfig(): ModelSelectConfig {
        val agentId = getAgentId()?.trim().orEmpty()
        // A missing or blank agent id does not fail here; it yields a config whose only option is
        // the injected auto entry, with enableAuto true.
        if (agentId.isEmpty()) {
            return createModelListConfig(emptyList(), cachedAutoFallback, null)
        }
        // forceRefresh is always true, so every load, including the one after a save, asks for
        // fresh data.
        val response = loadModels(agentId, true)
        response.autoFallback?.let { cachedAutoFallback = it }
        return createModelListConfig(response.models, cachedAutoFallback, response.modelListBanner)
    }

    // A null config loads the current list; otherwise the given selection is saved first.
    return apiBody@{ config ->
        if (config == null) return@apiBody loadConfig()
        val agentId =
            getAgentId()?.trim()?.takeIf { it.isNotEmpty() } ?: error("\u7f3a\u5c11 claw_id\uff0c\u65e0\u6cd5\u52a0\u8f7d\u6a21\u578b\u5217\u8868")
        // With auto enabled, the AutoModelApiName constant is sent and currentModel is ignored.
        val selectedValue = if (config.enableAuto) AutoModelApiName else config.currentModel
        if (selectedValue.isNullOrEmpty()) {
            error("\u6a21\u578b\u9009\u62e9\u4e3a\u7a7a")
        }
        selectModel(agentId, selectedValue, config.autoFallback)
        // Runs only after selectModel returns, so a save that throws leaves the cache unchanged.
        config.autoFallback?.let { cachedAutoFallback = it }
        return@apiBody loadConfig()
    }
}

private fun createModelListConfig(
    models: List<CozeClawRemoteModelInfo>,
    autoFallback: Boolean?,
    modelListBanner: String?,
): ModelSelectConfig {
    val modelOptions = models.mapNotNull(::toModelOption)
    val baseModels = ensureAutoModel(modelOptions.filterNot { it.custom }.map { it.option })
    val customModels = modelOptions.filter { it.custom }.map { it.option }
    // If no remote model is flagged selected, this is empty, nothing matches, and enableAuto
    // becomes true.
    val remoteSelected = models.firstOrNull(CozaClawRemoteSelected)?.name.orEmpty()
    val gearGroupData = baseModels + customModels
    // Built-ins are searched before customs, and the injected entry can match a remote selection
    // named "auto".
    val selectedOption = gearGroupData.firstOrNull { it.id == remoteSelected }

    return ModelSelectConfig(
        enableAuto = selectedOption == null,
        currentModel = selectedOption?.id,
        autoFallback = autoFallback,
        modelListBanner = modelListBanner,
        builtinModels = baseModels,
        customModels = customModels,
    )
}

private fun toModelOption(model: CozeClawRemoteModelInfo): CozaClawModelOption? {
    // The name becomes the option id, so unnamed models are dropped.
    if (model.name.isEmpty()) {
        return null
    }
    return CozaClawModelOption(
        option = ModelSelectOption(
            id = model.name,
            name = model.displayName.ifEmpty { model.name },
            description = model.description ?: model.capabilities.filter { it.isNotEmpty() }.joinToString(" / ").takeIf { it.isNotEmpty() },
            capabilities = model.capabilities,
            iconUrl = model.iconUrl,
            isLimited = !model.hasQuota,
            hasModelAccess = model.hasModelAccess,
            minRequiredBenefit = model.minRequiredBenefit,
            isQuotaLimited = model.isQuotaLimited,
            minUnlimitedBenefit = model.minUnlimitedBenefit,
            modelTags = model.modelTags,
            limitQuota = model.limitQuota,
            discount = model.discount,
            remainingQuotaPercent = model.remainingQuotaPercent,
        ),
        custom = model.custom,
    )
}

private fun ensureAutoModel(models: List<ModelSelectOption>): List<ModelSelectOption> {
    // Only the built-in list is checked, so a custom model with id "auto" does not stop the
    // insertion.
    if (models.any { it.id == "auto" }) {
        return models
    }
    return listOf(
        ModelSelectOption(
            id = "auto",
            name = "Auto",
            description = "\u81ea\u52a8\u9009\u62e9\u6700\u4f18\u6a21\u578b",
        ),
    ) + models
}
