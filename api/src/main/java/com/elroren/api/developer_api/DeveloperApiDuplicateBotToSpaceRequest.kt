/*
 * Carries the input for copying a draft bot into a target space under a given name. Its three
 * optional strings are turned into a JSON object and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 复制bot 入参 */
data class DeveloperApiDuplicateBotToSpaceRequest(
    val targetSpaceId: String? = null,
    val draftBotId: String? = null,
    val name: String? = null
) : BamJsonSerializable {
    /**
     * Each key is the snake_case form of its property, and fromJson reads the same three keys.
     */
    override fun toJson() = bamObject(
        "target_space_id" to targetSpaceId.bamValueOrNull(),
        "draft_bot_id" to draftBotId.bamValueOrNull(),
        "name" to name.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateBotToSpaceRequest? {
            if (json == null) return null
            // Arguments are positional, so the reads must stay in constructor order:
            // targetSpaceId, draftBotId, then name. A null object yields null.
            return DeveloperApiDuplicateBotToSpaceRequest(
                json.fields["target_space_id"].readString(),
                json.fields["draft_bot_id"].readString(),
                json.fields["name"].readString()
            )
        }
    }
}
