/*
 * Turns an agent's model configuration into the model picker's lists and maps a picked option back
 * to a domain model. It also gates model switching on whether a conversation is still generating.
 * toAgentProfileModelSelectConfig puts an "auto" entry and the non-custom models in the built-in
 * list, puts the custom models in a separate list, and resolves the currently selected model.
 * modelSelectOptionToDomain turns a picked option back into an AgentModelOption.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentModelOption
import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectOption

const val AgentModelSelectionAutoApiName = "自动"
const val AgentModelSelectionConversationActiveMessage = "当前对话进行中，请在结束后切换模型"

/**
 * Only the Idle state allows switching; every other generation state is blocked with the
 * active-conversation message.
 */
fun agentProfileModelSelectionEntry(
    state: AgentProfileConversationGenerationState,
): AgentProfileModelSelectionEntry =
    if (state == AgentProfileConversationGenerationState.Idle) {
        AgentProfileModelSelectionEntry.Allowed
    } else {
        AgentProfileModelSelectionEntry.Blocked(AgentModelSelectionConversationActiveMessage)
    }

fun AgentModelConfig.toAgentProfileModelSelectConfig(): ModelSelectConfig {
    // associateBy keeps the last model when two share a name.
    val configModelsByName = models.associateBy { it.name }
    // A blank description falls back to the non-blank capabilities joined by " / ", e.g.
    // ["vision", "", "code"] gives "vision / code". With none left it becomes null.
    val remoteOptions = models.map { model ->
        ModelSelectOption(
            id = model.name,
            name = model.displayName,
            description = model.description.takeIf { it.isNotBlank() } ?: model.capabilities.filter { it.isNotBlank() }
                .joinToString(" / ")
                .takeIf { it.isNotBlank() },
            capabilities = model.capabilities,
            iconUrl = model.iconUrl,
            isLimited = model.hasQuota.not(),
            limitQuota = model.limitQuota,
            isQuotaLimited = model.isQuotaLimited == true,
            discount = model.discount,
            remainingQuotaPercent = model.remainingQuotaPercent,
            hasModelAccess = model.hasModelAccess,
            minRequiredBenefit = model.minRequiredBenefit,
            minUnlimitedBenefit = model.minUnlimitedBenefit,
            modelTags = model.modelTags,
        )
    }
    // Custom models are kept out of the main list and offered as recommended entries.
    val finalModels = buildList {
        // Auto always comes first, and distinctBy keeps the first entry per id, so a remote model
        // with id "auto" is dropped from this list.
        add(
            ModelSelectOption(
                id = "auto",
                name = "Auto",
                description = "自动选择最优模型",
            ),
        )
        addAll(remoteOptions.filter { configModelsByName[it.id]?.custom != true })
    }.distinctBy { it.id }
    // This list is not deduplicated.
    val recommendedModels = remoteOptions.filter { configModelsByName[it.id]?.custom == true }
    // The first model flagged selected is looked up in both lists. If no model is flagged, or its
    // name matches no option, the result is null.
    val selectedOption =
        models.firstOrNull { it.selected }?.name?.let { (finalModels + recommendedModels).find { item -> item.id == it } }
    // enableAuto is true exactly when no selected model was resolved, and currentModel is null in
    // that case.
    return ModelSelectConfig(
        enableAuto = selectedOption == null,
        currentModel = selectedOption?.id,
        autoFallback = autoFallback,
        modelListBanner = modelListBanner,
        builtinModels = finalModels,
        customModels = recommendedModels,
    )
}

/**
 * A name the config knows returns the config's own entry unchanged, keeping its custom and
 * selected flags. Benefit values that are not Double become null through the as? casts.
 */
fun AgentModelConfig.modelSelectOptionToDomain(option: ModelSelectOption): AgentModelOption =
    // Options unknown to the config are rebuilt from the UI option.
    models.find { it.name == option.id } ?: AgentModelOption(
        name = option.id,
        displayName = option.name,
        description = option.description.orEmpty(),
        custom = false,
        available = option.hasModelAccess && !(option.limitQuota && option.isLimited),
        selected = false,
        capabilities = option.capabilities,
        remainingQuotaPercent = option.remainingQuotaPercent,
        limitQuota = option.limitQuota,
        hasQuota = option.isLimited.not(),
        discount = option.discount,
        modelTags = option.modelTags,
        hasModelAccess = option.hasModelAccess,
        minRequiredBenefit = option.minRequiredBenefit as? Double,
        isQuotaLimited = option.isQuotaLimited,
        minUnlimitedBenefit = option.minUnlimitedBenefit as? Double,
        iconUrl = option.iconUrl,
    )
