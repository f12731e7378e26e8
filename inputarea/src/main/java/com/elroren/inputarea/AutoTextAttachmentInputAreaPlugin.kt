/*
 * Watches draft changes and, when a single edit inserts long text, moves that text out of the body
 * into a new text attachment and shows a toast. The listener is registered in init and its handle
 * goes to model.addDisposer, tying its removal to the model.
 */
package com.elroren.inputarea

class AutoTextAttachmentInputAreaPlugin(
  options: AutoTextAttachmentInputAreaPluginOptions = AutoTextAttachmentInputAreaPluginOptions(),
) : InputAreaPlugin {
  companion object {
    const val ID = "auto-text-attachment"
  }

  override val id: String = ID

  /**
   * Validated once at construction, so every draft change reuses the same threshold.
   */
  private val threshold = validateAutoTextAttachmentThreshold(options.threshold)
  private val successMessage = options.successMessage
  /**
   * Set while the plugin dispatches its own update, so any draft.change raised by that dispatch is
   * ignored instead of being converted again.
   */
  private var converting = false

  override suspend fun init(model: InputAreaModel) {
    model.addDisposer(model.on("draft.change") { value ->
      val payload = value as? DraftChangePayload ?: return@on null
      if (converting) {
        return@on null
      }
      if (!shouldHandleAutoTextInput(payload.action)) {
        return@on null
      }

      val previousValue = segmentsToEditorValue(payload.previousDraft.bodySegments)
      val nextValue = segmentsToEditorValue(payload.draft.bodySegments)
      // Null means no single insertion reached the threshold, and the draft is left unchanged.
      val longText = extractOneShotLongTextInput(
        previousValue,
        nextValue,
        threshold,
      ) ?: return@on null

      val attachment = createAutoTextAttachment(longText.insertedText)
      converting = true
      try {
        // The body keeps only the retained text, and the new attachment is appended after the
        // existing ones.
        model.dispatch(
          InputAreaAction.DraftUpdate(
            InputDraftPatch(
              bodySegments = replaceSegmentsByEditorValue(
                payload.draft.bodySegments,
                longText.retainedEditorValue,
              ),
              attachments = payload.draft.attachments + attachment,
            ),
          ),
        )
        InputAreaToast.info(successMessage)
      } finally {
        // Reset in finally so a failing dispatch or toast cannot leave later changes ignored.
        converting = false
      }
    })
  }
}
