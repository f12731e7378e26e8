/*
 * Holds the payload of the favorite bot reply, a list of bot infos plus a total, and converts it
 * to and from a BamValue object tree. toJson writes the two fields under the keys bot_infos and
 * total, and fromJson reads them back from the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiGetUserBotFavoriteData(
    val botInfos: List<DeveloperApiBotInfo>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * total stays a String in Kotlin, but it is written through bamInt64NumberOrNull and read back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_infos" to bamValueOrNull(botInfos),
            "total" to bamInt64NumberOrNull(total),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUserBotFavoriteData? {
            if (json == null) return null
            // Each element of bot_infos goes first through readObject and then through
            // DeveloperApiBotInfo.fromJson.
            return DeveloperApiGetUserBotFavoriteData(
                botInfos = readList(json.fields["bot_infos"]) { json -> readObject(json) { json -> DeveloperApiBotInfo.fromJson(json) } },
                total = readInt64(json.fields["total"]),
            )
        }
    }
}
