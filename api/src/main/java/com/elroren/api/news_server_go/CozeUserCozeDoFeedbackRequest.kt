/*
 * Converts a feedback request to and from a BamValue object in both directions. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back. The two
 * key lists must therefore stay in step, or a field is lost on a round trip. Every property is
 * nullable and defaults to null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeUserCozeDoFeedbackRequest(
    val feedbackType: CozeUserCozeFeedBackType? = null,
    val label: String? = null,
    val eventUuid: String? = null,
    val isCancel: Boolean? = null,
    val scene: String? = null,
    val sessionId: String? = null,
    val feedbackObjectType: CozeUserFeedbackObjectType? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads, so renaming a key on one side alone breaks
     * decoding.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feedback_type" to bamValueOrNull(feedbackType),
        "label" to bamValueOrNull(label),
        "event_uuid" to bamValueOrNull(eventUuid),
        "is_cancel" to bamValueOrNull(isCancel),
        "scene" to bamValueOrNull(scene),
        "session_id" to bamValueOrNull(sessionId),
        "feedback_object_type" to bamValueOrNull(feedbackObjectType),
    )

    companion object {
        // A null object returns null rather than an empty request. The two enum-typed fields are
        // decoded by their own types' fromJson, and the rest go through readString or readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeDoFeedbackRequest? = json?.let {
            CozeUserCozeDoFeedbackRequest(
                feedbackType = CozeUserCozeFeedBackType.fromJson(it.fields["feedback_type"]),
                label = it.fields["label"].readString(),
                eventUuid = it.fields["event_uuid"].readString(),
                isCancel = it.fields["is_cancel"].readBoolean(),
                scene = it.fields["scene"].readString(),
                sessionId = it.fields["session_id"].readString(),
                feedbackObjectType = CozeUserFeedbackObjectType.fromJson(it.fields["feedback_object_type"]),
            )
        }
    }
}
