/*
 * Maps a bot's stored memory list to and from the Bam JSON object model under the key "memories",
 * converting each element through ProfileMemoryKVItem's own toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 用户的记忆数据
 */
data class ProfileMemoryGetProfileMemoryData(
    val memories: List<ProfileMemoryKVItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "memories" to bamValueOrNull(memories),
    )

    companion object {
        // A null object gives null rather than an empty instance; each list entry is read as an
        // object and passed to ProfileMemoryKVItem.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryGetProfileMemoryData? {
            if (json == null) return null
            return ProfileMemoryGetProfileMemoryData(
                memories = readList(json.fields["memories"]) { readObject(it) { item -> ProfileMemoryKVItem.fromJson(item) } },
            )
        }
    }
}
