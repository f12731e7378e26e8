/*
 * Holds the dislike options chosen for a reply plus a written reason, serialized under PascalCase
 * keys unlike the snake_case keys of the sibling classes.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ChatFeedbackDetail(
    val dislikeOptions: List<ChatDislikeOption>? = null,
    val dislikeReason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "DislikeOptions" to dislikeOptions.bamValueOrNull(),
        "DislikeReason" to dislikeReason.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatFeedbackDetail? {
            return if (json == null) null else ChatFeedbackDetail(
                dislikeOptions = json.fields["DislikeOptions"].readList { ChatDislikeOption.fromJson(it) },
                dislikeReason = json.fields["DislikeReason"].readString(),
            )
        }
    }
}
