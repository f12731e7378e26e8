/*
 * Routes input-area submissions to a caller-supplied video submit function. Model and ratio from
 * model-selector change events are cached, and at submit time the selector plugin's current
 * settings override that cache. The draft's assets and shot-reference count then go into a
 * context, which is passed to submitMessage and afterwards to onSuccess. Both listeners are
 * registered in init and handed to addDisposer.
 */
package com.elroren.inputarea

class VideoProjectSubmitInputAreaPlugin(
    private val options: VideoProjectSubmitInputAreaPluginOptions,
) : InputAreaPlugin {
    override val id: String = ID
    /**
     * Fallback cache, changed only by settings-changed events; starts as VideoSettings() defaults.
     */
    private var videoSettings: VideoSettings = VideoSettings()

    override suspend fun init(model: InputAreaModel) {
        model.addDisposer(
            model.on("model-selector.settings-changed") { payload ->
                val typedPayload = payload as? ModelSelectorSettingsChangedPayload ?: return@on null
                videoSettings = VideoSettings(
                    model = typedPayload.model,
                    ratio = typedPayload.ratio,
                )
                null
            },
        )

        model.addDisposer(
            model.on("submit") { payload ->
                val typedPayload = payload as? SubmitPayload ?: return@on false
                val conversationPayload = typedPayload.payload as? ClawConversationSubmitPayload ?: return@on false
                // Always read latest model/ratio from the live plugin state at submit time
                val modelSelectorState = (model.getPlugin("model-selector") as? ModelSelectorPlugin)?.settings?.value
                val resolvedVideoSettings = VideoSettings(
                    model = modelSelectorState?.selectedModelId ?: videoSettings.model,
                    ratio = modelSelectorState?.selectedRatio?.ifBlank { null } ?: videoSettings.ratio,
                )
                val assets = extractVideoAssets(typedPayload.draft)
                val shotReferenceCount = typedPayload.draft.countShotReferenceSegments()
                val context = VideoProjectSubmitContext(
                    settings = resolvedVideoSettings,
                    assets = assets,
                    shotReferenceCount = shotReferenceCount,
                    isFirstQuery = options.isFirstQuery(),
                    templateCardId = options.consumeTemplateCardId(),
                )
                val result = options.submitMessage(
                    conversationPayload,
                    typedPayload.draft,
                    context,
                )
                // This is skipped when submitMessage throws; otherwise its result is also the
                // handler's return value.
                options.onSuccess(context, result)
                result
            },
        )
    }

    companion object {
        const val ID = "video-project-submit"
    }
}
