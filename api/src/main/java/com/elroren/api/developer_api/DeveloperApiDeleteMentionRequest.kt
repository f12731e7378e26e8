/*
 * Wraps the single bot_id of a mention delete request and maps it to and from a BamValue object
 * under that key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteMentionRequest(
    val botId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteMentionRequest? {
            // A null object gives a null request, not one whose botId is null.
            if (json == null) {
                return null
            }
            return DeveloperApiDeleteMentionRequest(
                readString(json.fields["bot_id"])
            )
        }
    }
}
