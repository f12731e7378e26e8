/*
 * Adds a leading input-area segment that carries a meeting reference (id and label) and renders it
 * as a clearable label. Stored segment data is normalized again on every read, so data that fails
 * normalization yields empty plain text, no serialized map and no content. After init, custom
 * action events with the set id pass their payload context to setContext. setContext rewrites the
 * draft's leading segments through a single DraftUpdate dispatch, and the clear button on the
 * label takes the same path with null.
 */
package com.elroren.inputarea

import androidx.compose.runtime.remember

class ListeningMeetingContextInputAreaPlugin : InputAreaPlugin {
  override val id: String = ID
  override val exportsData: Boolean = true

  override val segments: List<InputAreaSegmentDefinition> =
    listOf(
      InputAreaSegmentDefinition(
        type = SegmentType,
        toPlainText = { segment -> normalizeListeningMeetingContext(segment.data)?.label.orEmpty() },
        serializeData = { segment ->
          normalizeListeningMeetingContext(segment.data)?.let {
            mapOf(
              "meetingId" to it.meetingId,
              "label" to it.label
            )
          }
        },
        deserializeData = ::normalizeListeningMeetingContext,
        content = { scope, segment ->
          normalizeListeningMeetingContext(segment.data)?.let { data ->
            val clear = remember(this@ListeningMeetingContextInputAreaPlugin, scope) {
              suspend { setContext(scope.model, null) }
            }
            ListeningMeetingReferenceLabel(
              text = data.label,
              onClear = clear
            )
          }
        }
      )
    )

  override suspend fun init(model: InputAreaModel) {
    model.addDisposer(
      model.on("action") { payload ->
        val action = (payload as? ActionPayload)
          ?.action
          ?.let { it as? InputAreaAction.Custom }
          ?: return@on null
        if (action.id != SetActionId) return@on null
        // A payload whose context is null clears the meeting reference.
        val contextPayload = action.payload as? ListeningMeetingContextSetPayload
          ?: return@on null

        setContext(model, contextPayload.context)
        null
      }
    )
  }

  override suspend fun export(model: InputAreaModel): Any? {
    return getListeningMeetingContext(model)
  }

  suspend fun setContext(model: InputAreaModel, context: ListeningMeetingInputContext?) {
    val currentDraft = model.store.state.draft
    val nextDraft = currentDraft.withListeningMeetingContext(context)
    // This is an identity check: when the same draft instance comes back, nothing is dispatched.
    if (nextDraft === currentDraft) return
    model.dispatch(
      InputAreaAction.DraftUpdate(
        InputDraftPatch(leadingSegments = nextDraft.leadingSegments)
      )
    )
  }

  companion object {
    const val ID = "listening-meeting-context"
    const val SegmentType = "listening-meeting-context"
    const val SegmentId = "listening-meeting-context-leading"
    const val SetActionId = "listening-meeting-context.set"
    const val DefaultLabel = "新录音"
  }
}
