/*
 * Builds the request that inserts or updates a bot's profile memory entries. Here bot_id is
 * written through bamInt64NumberOrNull, unlike the fetch request, which writes it through
 * bamValueOrNull. The profile list is serialized entry by entry through ProfileMemoryKVItem.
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

data class ProfileMemoryUpsertProfileMemoryRequest(
    val botId: String? = null,
    val profile: List<ProfileMemoryKVItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamInt64NumberOrNull(botId),
        "profile" to bamValueOrNull(profile),
    )

    companion object {
        // A null object gives null; bot_id is read with readInt64 to match toJson, and each
        // profile entry is parsed with ProfileMemoryKVItem.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryUpsertProfileMemoryRequest? {
            if (json == null) return null
            return ProfileMemoryUpsertProfileMemoryRequest(
                botId = readInt64(json.fields["bot_id"]),
                profile = readList(json.fields["profile"]) { readObject(it) { item -> ProfileMemoryKVItem.fromJson(item) } },
            )
        }
    }
}
