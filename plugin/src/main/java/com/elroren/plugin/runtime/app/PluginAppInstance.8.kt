package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.contract.PluginDialogOpenRequest
import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginPanelHeaderPatch
import com.elroren.plugin.runtime.contract.PluginPanelHistoryMode
import com.elroren.plugin.runtime.contract.PluginPanelOpenRequest
import com.elroren.plugin.runtime.contract.PluginPanelOpenTarget
import com.elroren.plugin.runtime.service.PluginAppServices
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject

class PluginAppInstance(private val services: PluginAppServices) {
    private suspend fun handleRuntimeContext(params: JsonElement): JsonElement {
        requireReady()
        // Only an empty object is accepted as params.
        requireEmptyObject(params, "INVALID_RUNTIME_CONTEXT")
        return services.runtimeContext.snapshot().toJson()
    }

    private suspend fun handlePanelOpen(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.PANEL_OPEN)
        val obj = requireObject(params, "INVALID_PANEL_OPEN")
        requireKeys(obj, setOf("target"), setOf("history", "payload"), "INVALID_PANEL_OPEN")
        val targetObj = obj["target"] as? JsonObject
            ?: throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel target")
        requireKeys(targetObj, setOf("panelId"), setOf("pluginId"), "INVALID_PANEL_OPEN")
        val panelId = string(targetObj, "panelId")?.takeIf(::isSafePanelText)
            ?: throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel target")
        val pluginId = optionalString(targetObj, "pluginId", "INVALID_PANEL_OPEN")?.takeIf(::isSafePanelText)
        // A null pluginId means either the key is absent or its value failed isSafePanelText. A
        // present key that yields null is rejected rather than silently dropped.
        if (pluginId == null && targetObj.containsKey("pluginId")) {
            throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel target")
        }
        val history = optionalString(obj, "history", "INVALID_PANEL_OPEN")
            ?.let { text -> PluginPanelHistoryMode.entries.singleOrNull { it.wireName == text }
                ?: throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel history mode") }
        // Because the service is looked up only after the params pass validation, malformed params
        // report INVALID_PANEL_OPEN even when no panel service exists.
        val open = services.panel?.open ?: throw methodNotFound()
        open.open(
            PluginPanelOpenRequest(PluginPanelOpenTarget(panelId, pluginId), history, obj["payload"]),
        )
        return EmptyResult
    }

    private suspend fun handlePanelSetHeader(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.PANEL_SET_HEADER)
        val obj = requireObject(params, "INVALID_PANEL_HEADER")
        requireKeys(obj, optional = setOf("visible", "title"), stableCode = "INVALID_PANEL_HEADER")
        // requireKeys accepts {} because both keys are optional, so a patch that would change
        // nothing is refused here.
        if (obj.isEmpty()) throw invalidArgument("INVALID_PANEL_HEADER", "Panel Header patch is empty")
        val visible = obj["visible"]?.let {
            (it as? JsonPrimitive)?.booleanOrNull
                ?: throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header visibility")
        }
        val titleValue = obj["title"]
        // An explicit JSON null clears the title, while an absent key leaves it unchanged. This
        // identity check against JsonNull is what separates those two cases before the string
        // parsing below.
        val clearTitle = titleValue === JsonNull
        val title = titleValue?.takeUnless { clearTitle }?.let {
            val primitive = it as? JsonPrimitive
                ?: throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header title")
            if (!primitive.isString)
                throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header title")
            // The trimmed text is what gets sent. A whitespace-only title is rejected rather than
            // sent as empty, because clearing the title requires null.
            primitive.content.trim().takeIf { it.isNotEmpty() && isSafePanelText(it) }
                ?: throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header title")
        }
        val set = services.panelHeader?.set ?: throw methodNotFound()
        set.set(PluginPanelHeaderPatch(visible, title, clearTitle))
        return EmptyResult
    }

    private suspend fun handlePanelSetHeaderActions(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.PANEL_SET_HEADER_ACTIONS)
        val obj = requireObject(params, "INVALID_PANEL_HEADER_ACTIONS")
        requireKeys(obj, required = setOf("actions"), stableCode = "INVALID_PANEL_HEADER_ACTIONS")
        val rawActions = obj["actions"] as? JsonArray
            ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid Header actions")
        // The size cap of 32 is checked before any item is parsed, so an oversized array fails
        // without per-item work.
        if (rawActions.size > 32)
            throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Too many Header actions")
        val actions = rawActions.map { element ->
            val item = element as? JsonObject
                ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid Header action")
            requireKeys(item, setOf("id", "label"), setOf("icon"), "INVALID_PANEL_HEADER_ACTIONS")
            val id = string(item, "id")?.takeIf(::isSafePanelText)
                ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid action id")
            val label = string(item, "label")?.takeIf(::isSafePanelText)
                ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid action label")
            val icon = optionalString(item, "icon", "INVALID_PANEL_HEADER_ACTIONS")?.takeIf(::isSafePanelText)
            // As with pluginId, a present icon that fails validation is an error instead of being
            // treated as no icon.
            if (icon == null && item.containsKey("icon"))
                throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid action icon")
            PluginPanelHeaderAction(id, label, icon)
        }
        // Ids are compared only after every item has passed validation. Two actions with the same
        // id reject the whole list, so no partial list is ever applied.
        if (actions.map { it.id }.toSet().size != actions.size)
            throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Header action ids must be unique")
        val setActions = services.panelHeader?.setActions ?: throw methodNotFound()
        setActions.setActions(actions)
        return EmptyResult
    }

    private suspend fun handleDialogOpen(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.DIALOG_OPEN)
        val obj = requireObject(params, "INVALID_DIALOG_OPEN")
        requireKeys(obj, setOf("panelId"), setOf("payload"), "INVALID_DIALOG_OPEN")
        val panelId = string(obj, "panelId")?.takeIf(::isSafePanelText)
            ?: throw invalidArgument("INVALID_DIALOG_OPEN", "Invalid Dialog Panel id")
        val dialog = services.dialog ?: throw methodNotFound()
        dialog.open(PluginDialogOpenRequest(panelId, obj["payload"]))
        return EmptyResult
    }

    companion object {
        /**
         * JsonObject is immutable, so every handler returns this one shared instance.
         */
        private val EmptyResult = buildJsonObject {}
    }
}
