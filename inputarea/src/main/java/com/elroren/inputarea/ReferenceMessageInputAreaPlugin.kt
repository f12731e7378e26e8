/*
 * Holds one optional reference message per plugin instance and keeps it in sync with the input
 * area model. Changes arrive either from the model's "action" events, which init subscribes to, or
 * from direct setReferenceMessage calls. Both paths normalize first and then share apply, which
 * skips equal values, stores a copy and emits the change event. export hands the current value to
 * the model, while reset and dispose clear it without emitting anything.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Reference-message plugin: keeps the current [ReferenceMessageData], renders it through the
 * `reference-message.card` slot before the composer and exports it under this plugin id.
 * Custom actions with id `reference-message.set` replace the reference; payloads that fail
 * normalization are ignored. Every change emits `plugin.reference-message.change`.
 */
class ReferenceMessageInputAreaPlugin : InputAreaPlugin {
    override val id: String = ID

    override val exportsData: Boolean = true

    private val mutableReference = MutableStateFlow<ReferenceMessageData?>(null)
    internal val reference: StateFlow<ReferenceMessageData?> = mutableReference.asStateFlow()

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = ReferenceMessageInputAreaRenderer.Card,
            position = InputAreaPluginPosition.ComposerBefore,
            order = 10,
        ) { model ->
            ReferenceMessageCardRenderer(model, this@ReferenceMessageInputAreaPlugin)
        },
    )

    private suspend fun applyReferenceMessageSetAction(model: InputAreaModel, action: InputAreaAction?) {
        // Any non-custom action is ignored here, as is the null action that results when the event
        // payload is not an ActionPayload.
        val customAction = action as? InputAreaAction.Custom ?: return
        if (customAction.id != SetActionId) return

        val normalized = normalizeReferenceMessageSetPayload(customAction.payload)
        val referenceMessage = when (normalized) {
            InvalidReferenceMessage -> return
            is NormalizedReferenceMessage -> normalized.value
        }
        apply(model, referenceMessage)
    }

    override suspend fun init(model: InputAreaModel) {
        // The subscription handle returned by on is passed to addDisposer, so the model holds it
        // for later disposal.
        model.addDisposer(
            model.on("action") { payload ->
                applyReferenceMessageSetAction(
                    model,
                    (payload as? ActionPayload)?.action,
                )
                // The listener returns null no matter what the action did.
                null
            },
        )
    }

    override suspend fun export(model: InputAreaModel): Any? = mutableReference.value

    override suspend fun reset() {
        // Clearing here, unlike apply, emits no change event.
        mutableReference.value = null
    }

    override fun dispose() {
        mutableReference.value = null
    }

    // --- plugin API ---

    val snapshot: ReferenceMessageData? get() = mutableReference.value

    suspend fun setReferenceMessage(model: InputAreaModel, reference: ReferenceMessageData?) {
        val normalized = normalizeReferenceMessage(reference)
        val referenceMessage = when (normalized) {
            InvalidReferenceMessage -> return
            is NormalizedReferenceMessage -> normalized.value
        }
        apply(model, referenceMessage)
    }

    private suspend fun apply(model: InputAreaModel, value: ReferenceMessageData?) {
        val previous = mutableReference.value
        // Equal values return early, so setting the same reference twice emits only one change
        // event.
        if (previous == value) return
        // The flow keeps a copy, while the emitted payload carries the caller's own value together
        // with the previous one.
        mutableReference.value = value?.copy()

        // Listener failures must not break the state update.
        runCatching {
            model.emit(
                ReferenceMessageInputAreaPluginEventType.Change,
                ReferenceMessageChangePayload(model, value, previous),
            )
        }
    }

    companion object {
        const val ID = "reference-message"
        const val SetActionId = "reference-message.set"
    }
}
