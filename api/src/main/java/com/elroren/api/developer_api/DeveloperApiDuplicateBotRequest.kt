/*
 * Carries the id of the bot to duplicate, which toJson and fromJson write and read under the key
 * bot_id using the shared Bam helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDuplicateBotRequest(
    val botId: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateBotRequest? {
            // A null object yields null, so callers must handle a missing request.
            if (json == null)
                return null
            return DeveloperApiDuplicateBotRequest(
                botId = readString(json.fields["bot_id"])
            )
        }
    }
}
