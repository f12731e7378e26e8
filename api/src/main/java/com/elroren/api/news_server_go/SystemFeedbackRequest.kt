/*
 * Carries a feedback submission's content and type as optional strings, and converts them to and
 * from a BamValue object under the snake_case keys feedback_content and feedback_type.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SystemFeedbackRequest(
    val feedbackContent: String? = null,
    val feedbackType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feedback_content" to feedbackContent.bamValueOrNull(),
        "feedback_type" to feedbackType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemFeedbackRequest? {
            // Only a null object gives null; any other object, even an empty one, still yields a
            // request, with fields set to whatever readString returns.
            json ?: return null
            return SystemFeedbackRequest(
                feedbackContent = json.fields["feedback_content"].readString(),
                feedbackType = json.fields["feedback_type"].readString(),
            )
        }
    }
}
