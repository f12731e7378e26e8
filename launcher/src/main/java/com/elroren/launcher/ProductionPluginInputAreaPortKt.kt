/*
 * Adapters for the plugin input area. They check whether a JSON asset is a material video. They
 * also collapse composer-submit and message-send results into the outcome that action diagnostics
 * record, and a session target into its operation id.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginComposerSubmitResult
import com.elroren.plugin.runtime.service.PluginMessageSendResult
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

/** Accepts both `assetType` and `asset_type`; material assets are "material", "video_material" or "2". */
internal fun JsonElement.isMaterialVideoAsset(): Boolean {
    val obj = this as? JsonObject ?: return false
    // The camelCase key wins when both keys are present. A missing key or a non-primitive value
    // gives false.
    val assetType = ((obj["assetType"] ?: obj["asset_type"]) as? JsonPrimitive)
        ?.content?.trim()?.lowercase(Locale.ROOT)
    return assetType == "material" || assetType == "video_material" || assetType == "2"
}

/**
 * Blocked and Empty count as abandoned rather than failed, so only Failed reports FAILURE.
 */
internal fun PluginComposerSubmitResult.actionOutcome(): ActionExecutionOutcome = when(this){
    PluginComposerSubmitResult.Accepted -> ActionExecutionOutcome.SUCCESS
    is PluginComposerSubmitResult.Failed -> ActionExecutionOutcome.FAILURE
    is PluginComposerSubmitResult.Blocked, PluginComposerSubmitResult.Empty -> ActionExecutionOutcome.ABANDONED
}

internal fun PluginMessageSendResult.actionOutcome(): ActionExecutionOutcome = when(this){
    PluginMessageSendResult.ACCEPTED -> ActionExecutionOutcome.SUCCESS
    PluginMessageSendResult.REJECTED -> ActionExecutionOutcome.FAILURE
}

/**
 * Picks the first non-null id in the order chat session, project, agent. It is null only when all
 * three are null.
 */
internal fun PluginRuntimeSessionTarget.actionOperationId(): String? =
    chatSessionId ?: projectId ?: agentId
