/*
 * Builds the analytics property maps for the chat input area and converts an agent's model config
 * into the model picker's config. The model-select handlers send every picker event through one
 * onTrackInputArea callback. Each handler reads the claw id and project id from the store's UI
 * state at the moment the event fires. Clicks on locked models log a subscription event first and
 * then pass the option to a caller-supplied callback. trackInputAreaSubmit combines the submit
 * payload, the send result and the current conversation into one submit log.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.SendMessageResult
import com.elroren.domain.device.AgentModelConfig
import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.ClawSubmitEnabledSkill
import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectModelClickContext
import com.elroren.inputarea.ModelSelectOption
import com.elroren.inputarea.ModelSelectTrackingHandlers
import com.elroren.inputarea.MultimodalModelSelectModelClickContext
import com.elroren.inputarea.MultimodalModelSelectOption
import com.elroren.inputarea.SendClawMessageSubmitLogParams
import com.elroren.inputarea.sendClawMessageSubmitLog
import com.elroren.inputarea.toTrackingProperties

/**
 * Each lambda rebuilds its properties when it is invoked, so the event reflects the conversation
 * in the store at that moment, not when the handlers were created. Trigger events use the
 * component model_select_entry and dropdown and model events use model_select, all under
 * space_chatbox_action.
 */
fun chatModelSelectTrackingHandlers(
    store: ChatViewModel,
    sessionId: String,
    onTrackInputArea: (String, Map<String, String>) -> Unit,
    onInaccessibleModel: (ModelSelectOption) -> Unit,
    onInaccessibleMultimodalModel: (MultimodalModelSelectOption) -> Unit,
): ModelSelectTrackingHandlers = ModelSelectTrackingHandlers(
    onTriggerShow = {
        onTrackInputArea(
            "space_chatbox_action",
            inputAreaTrackingProperties(
                store = store,
                sessionId = sessionId,
                action = "show",
                component = "model_select_entry",
            ),
        )
    },
    onTriggerClick = {
        onTrackInputArea(
            "space_chatbox_action",
            inputAreaTrackingProperties(
                store = store,
                sessionId = sessionId,
                action = "click",
                component = "model_select_entry",
            ),
        )
    },
    onDropdownShow = { context ->
        onTrackInputArea(
            "space_chatbox_action",
            inputAreaTrackingProperties(
                store = store,
                sessionId = sessionId,
                action = "show",
                component = "model_select",
                componentTitle = context.triggerLabel.ifBlank { "模型" },
            ),
        )
    },
    onModelClick = { context ->
        onTrackInputArea(
            "space_chatbox_action",
            inputAreaTrackingProperties(
                store = store,
                sessionId = sessionId,
                action = "click",
                component = "model_select",
                componentTitle = context.model.name.ifBlank { context.model.id.ifBlank { "模型" } },
                modelType = context.modelType.wireValue,
            ),
        )
    },
    onInaccessibleModelShow = { context ->
        handleInaccessibleModelShow(context, onTrackInputArea)
    },
    onInaccessibleModelClick = { context ->
        handleInaccessibleModelClick(context, onTrackInputArea, onInaccessibleModel)
    },
    onInaccessibleMultimodalModelShow = { context ->
        handleInaccessibleMultimodalModelShow(context, onTrackInputArea)
    },
    onInaccessibleMultimodalModelClick = { context ->
        handleInaccessibleMultimodalModelClick(context, onTrackInputArea, onInaccessibleMultimodalModel)
    },
)

fun handleInaccessibleModelShow(
    context: ModelSelectModelClickContext,
    onTrackInputArea: (String, Map<String, String>) -> Unit,
) {
    // The name falls back to the id and then to a fixed placeholder. For example, a blank name
    // with the id "gpt" gives "gpt".
    val targetName = context.model.name.ifBlank { context.model.id.ifBlank { "模型" } }
    onTrackInputArea(
        "coze_subscription_action",
        modelAccessTrackingProperties("show_entrance", targetName),
    )
}

fun handleInaccessibleModelClick(
    context: ModelSelectModelClickContext,
    onTrackInputArea: (String, Map<String, String>) -> Unit,
    onInaccessibleModel: (ModelSelectOption) -> Unit,
) {
    val targetName = context.model.name.ifBlank { context.model.id.ifBlank { "模型" } }
    onTrackInputArea(
        "coze_subscription_action",
        modelAccessTrackingProperties("click_entrance", targetName),
    )
    // The subscription event is logged before the callback runs, so it is recorded whatever the
    // callback then does.
    onInaccessibleModel(context.model)
}

fun handleInaccessibleMultimodalModelShow(
    context: MultimodalModelSelectModelClickContext,
    onTrackInputArea: (String, Map<String, String>) -> Unit,
) {
    // Unlike the single-model variant, the name fallback here happens inside
    // multimodalModelAccessTrackingProperties and stops at the id, with no placeholder.
    onTrackInputArea(
        "coze_subscription_action",
        multimodalModelAccessTrackingProperties("show_entrance", context.model),
    )
}

fun handleInaccessibleMultimodalModelClick(
    context: MultimodalModelSelectModelClickContext,
    onTrackInputArea: (String, Map<String, String>) -> Unit,
    onInaccessibleMultimodalModel: (MultimodalModelSelectOption) -> Unit,
) {
    onTrackInputArea(
        "coze_subscription_action",
        multimodalModelAccessTrackingProperties("click_entrance", context.model),
    )
    // As in the single-model click, tracking comes first and the callback runs second.
    onInaccessibleMultimodalModel(context.model)
}

fun ChatViewModel.trackInputAreaSubmit(
    payload: ClawConversationSubmitPayload,
    result: SendMessageResult,
    sessionId: String,
    isProjectSession: Boolean,
    onTrackInputArea: (String, Map<String, String>) -> Unit,
) {
    // With no conversation, agentId becomes an empty string and both conversationId and projectId
    // become null.
    val conversation = uiState.value.conversation
    // projectId is the conversation id only when isProjectSession is true. projectType is "video"
    // for Video conversations whether or not this is a project session. enabledSkills lists every
    // skill option in the UI state, while skillIds comes from the payload, so the two can differ.
    // A null skillIds becomes an empty list.
    sendClawMessageSubmitLog(
        params = SendClawMessageSubmitLogParams(
            agentId = conversation?.agentId.orEmpty(),
            attachments = payload.attachments,
            atMembers = payload.atMembers,
            conversationId = conversation?.id?.value,
            enabledSkills = uiState.value.agentSkillOptions.map { skill ->
                ClawSubmitEnabledSkill(
                    id = skill.id,
                    displayName = skill.name,
                )
            },
            extractedItems = payload.extractedItems,
            fromVoice = payload.fromVoice,
            isProject = isProjectSession,
            messageId = result.serverMessageId.value,
            projectId = conversation?.id?.value.takeIf { isProjectSession },
            projectType = if (conversation?.kind == ConversationKind.Video) "video" else null,
            query = payload.content,
            sessionId = sessionId,
            skillIds = payload.skillIds ?: emptyList(),
        ),
        sendLog = { event ->
            onTrackInputArea("claw_message_submit", event.toTrackingProperties())
        },
    )
}

/**
 * claw_id and project_id are always written and fall back to empty strings. component_title and
 * model_type are left out of the map entirely when they are null.
 */
fun inputAreaTrackingProperties(
    store: ChatViewModel,
    sessionId: String,
    action: String,
    component: String,
    componentTitle: String? = null,
    modelType: String? = null,
): Map<String, String> = buildMap {
    put("action", action)
    put("component", component)
    put("claw_id", store.uiState.value.conversation?.agentId.orEmpty())
    put("session_id", sessionId)
    // Only project, video and code conversations report a project id.
    put(
        "project_id",
        store.uiState.value.conversation
            ?.takeIf {
                it.kind == ConversationKind.Project ||
                    it.kind == ConversationKind.Video ||
                    it.kind == ConversationKind.Code
            }
            ?.id?.value.orEmpty(),
    )
    if (componentTitle != null) {
        put("component_title", componentTitle)
    }
    if (modelType != null) {
        put("model_type", modelType)
    }
}

/**
 * Unlike inputAreaTrackingProperties, this takes the ids directly rather than reading them from a
 * store.
 */
fun listeningPlusMenuTrackingProperties(
    clawId: String,
    sessionId: String,
    projectId: String,
): Map<String, String> = mapOf(
    "action" to "click",
    "component" to "plus_menu",
    "component_title" to "+",
    "claw_id" to clawId,
    "session_id" to sessionId,
    "project_id" to projectId,
)

/**
 * The caller resolves the target name. The handlers above pass the name, id or placeholder
 * fallback.
 */
fun modelAccessTrackingProperties(
    action: String,
    targetName: String,
): Map<String, String> = mapOf(
    "action" to action,
    "from_entrance" to "pro_model_access_limit",
    "component" to "subscription",
    "position" to "agent_chatbox",
    "target_type" to "model",
    "target_name" to targetName,
)

/**
 * component_title falls back from name to id only, so a model with both blank gets an empty title.
 * The handlers in this file never override the default position.
 */
fun multimodalModelAccessTrackingProperties(
    action: String,
    model: MultimodalModelSelectOption,
    position: String = "agent_chatbox",
): Map<String, String> = mapOf(
    "action" to action,
    "from_entrance" to "video_advanced_model",
    "component" to "subscription",
    "component_title" to model.name.ifBlank { model.id },
    "position" to position,
)

fun AgentModelConfig.toInputAreaModelSelectConfig(): ModelSelectConfig {
    // Each option's name becomes the picker id and its displayName becomes the shown name. A blank
    // or missing description falls back to the non-blank capabilities joined with " / ". For
    // example, ["vision", "", "code"] gives "vision / code", and no capabilities gives null.
    // isLimited is the inverse of hasQuota, and a null isQuotaLimited counts as false.
    val orderedModels = models.map { option ->
        ModelSelectOption(
            id = option.name,
            name = option.displayName,
            description = option.description
                ?.takeIf(String::isNotBlank)
                ?: option.capabilities
                    .filter(String::isNotBlank)
                    .joinToString(separator = " / ")
                    .takeIf(String::isNotBlank),
            capabilities = option.capabilities,
            iconUrl = option.iconUrl,
            isLimited = option.hasQuota.not(),
            limitQuota = option.limitQuota,
            isQuotaLimited = option.isQuotaLimited == true,
            discount = option.discount,
            remainingQuotaPercent = option.remainingQuotaPercent,
            hasModelAccess = option.hasModelAccess,
            minRequiredBenefit = option.minRequiredBenefit,
            minUnlimitedBenefit = option.minUnlimitedBenefit,
            modelTags = option.modelTags,
        )
    }
    // Auto always comes first, and distinctBy keeps the first occurrence of each id. So a
    // non-custom model named "auto" is dropped in favour of the Auto entry.
    val normalModels = buildList {
        add(
            ModelSelectOption(
                id = "auto",
                name = "Auto",
                description = "自动选择最优模型",
            ),
        )
        // The lookup by name always finds a match, because every option id was copied from a model
        // name. If two models share a name, the first one's custom flag decides for both.
        addAll(orderedModels.filterNot { option -> models.first { it.name == option.id }.custom })
    }.distinctBy(ModelSelectOption::id)
    // Custom models are not deduplicated, so models with the same name can appear more than once
    // here.
    val customModels = orderedModels.filter { option -> models.first { it.name == option.id }.custom }
    // Only the first model flagged selected counts. Every model name exists as an id in one of the
    // two lists, so this is null only when no model is flagged. A selected non-custom model named
    // "auto" resolves to the Auto entry.
    val selectedOption = models.firstOrNull { it.selected }
        ?.name
        ?.let { selectedName ->
            (normalModels + customModels).firstOrNull { it.id == selectedName }
        }
    // Auto is enabled exactly when nothing resolved as selected. For example, with no selected
    // flag, enableAuto is true and currentModel is null. autoFallback and modelListBanner pass
    // through unchanged.
    return ModelSelectConfig(
        enableAuto = selectedOption == null,
        currentModel = selectedOption?.id,
        autoFallback = autoFallback,
        modelListBanner = modelListBanner,
        builtinModels = normalModels,
        customModels = customModels,
    )
}

/**
 * For example, (false, true) returns true, and every other combination returns false.
 */
fun shouldTrackListeningPlusMenu(
    isProjectSession: Boolean,
    listeningEntryAvailable: Boolean,
): Boolean = isProjectSession.not() && listeningEntryAvailable
