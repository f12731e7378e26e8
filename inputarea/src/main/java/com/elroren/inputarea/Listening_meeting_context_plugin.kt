/*
 * Keeps a listening-meeting context segment at the front of a draft's leading segments and reads
 * it back out. Any raw value first goes through normalizeListeningMeetingContext, which trims the
 * meeting id and label and rejects a missing or blank id. A segment counts as a context only if
 * both its type and its pluginId match. withListeningMeetingContext removes every existing context
 * segment and puts a single one first, reusing the old segment when its data already matches.
 * setListeningMeetingContext hands off to the registered plugin.
 */
package com.elroren.inputarea

suspend fun setListeningMeetingContext(
    model: InputAreaModel,
    context: ListeningMeetingInputContext?,
) {
    // If no plugin is registered under this id, or it has another type, the call returns without
    // doing anything.
    val plugin = model.getPlugin("listening-meeting-context") as? ListeningMeetingContextInputAreaPlugin
        ?: return
    plugin.setContext(model, context)
}

fun InputDraft.withListeningMeetingContext(
    context: ListeningMeetingInputContext?,
): InputDraft {
    val normalized = normalizeListeningMeetingContext(context)
    val existingSegment = leadingSegments.filterIsInstance<InputSegment.Plugin>()
        .firstOrNull(::isListeningMeetingContextSegment)
    // Every matching segment is dropped, not just the first, so duplicates collapse into the one
    // that is prepended.
    val withoutExistingContext = leadingSegments.filterNot(::isListeningMeetingContextSegment)
    val nextLeadingSegments = if (normalized == null) {
        withoutExistingContext
    } else {
        listOf(
            createListeningMeetingContextSegment(
                context = normalized,
                previous = existingSegment,
            ),
        ) + withoutExistingContext
    }
    // When the context is unchanged, the previous segment instance is reused, so the lists compare
    // equal and the same draft is returned.
    return if (nextLeadingSegments == leadingSegments) {
        this
    } else {
        copy(leadingSegments = nextLeadingSegments)
    }
}

fun getListeningMeetingContext(model: InputAreaModel): ListeningMeetingInputContext? {
    return model.store.state.draft.leadingSegments
        .filterIsInstance<InputSegment.Plugin>()
        .firstOrNull(::isListeningMeetingContextSegment)
        ?.data
        ?.let { normalizeListeningMeetingContext(it) }
}

fun hasListeningMeetingContext(leadingSegments: List<InputSegment>): Boolean {
    return leadingSegments.filterIsInstance<InputSegment.Plugin>().any { segment ->
        isListeningMeetingContextSegment(segment) && normalizeListeningMeetingContext(segment.data) != null
    }
}

private fun createListeningMeetingContextSegment(
    context: ListeningMeetingInputContext,
    previous: InputSegment.Plugin?,
): InputSegment.Plugin {
    // An unchanged context returns the old segment itself, which keeps the equality check in
    // withListeningMeetingContext true.
    if (previous != null && normalizeListeningMeetingContext(previous.data) == context) {
        return previous
    }
    return InputSegment.Plugin(
        id = previous?.id ?: "listening-meeting-context-leading",
        pluginId = "listening-meeting-context",
        type = "listening-meeting-context",
        text = context.label,
        data = context,
    )
}

private fun isListeningMeetingContextSegment(segment: InputSegment): Boolean {
    return segment is InputSegment.Plugin &&
        segment.type == "listening-meeting-context" &&
        segment.pluginId == "listening-meeting-context"
}

// Accepts either a typed context or a raw map; a blank label falls back to the default one.
internal fun normalizeListeningMeetingContext(value: Any?): ListeningMeetingInputContext? {
    val meetingId: String
    val label: String
    when (value) {
        is ListeningMeetingInputContext -> {
            meetingId = value.meetingId
            label = value.label
        }
        is Map<*, *> -> {
            meetingId = value["meetingId"] as? String ?: return null
            // A non-string or missing meetingId returns null, while a missing label falls back to
            // the default.
            label = value["label"] as? String ?: "新录音"
        }
        else -> return null
    }
    // For example, meetingId " m1 " with label " " gives meetingId "m1" and the default label.
    val normalizedMeetingId = meetingId.trim().takeIf(String::isNotEmpty) ?: return null
    val normalizedLabel = label.trim().ifEmpty { "新录音" }
    return ListeningMeetingInputContext(
        meetingId = normalizedMeetingId,
        label = normalizedLabel,
    )
}
