/*
 * Represents one keyword/value memory entry with its creation and update times, each held as a
 * string. It is the element type of both the fetched memory list and the upsert profile list, so
 * its keys keyword, value, create_time and update_time are shared by both calls.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProfileMemoryKVItem(
    val keyword: String? = null,
    val value: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "keyword" to bamValueOrNull(keyword),
        "value" to bamValueOrNull(value),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
    )

    companion object {
        // A null object gives null; each field is read as a string from its snake_case key.
        fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryKVItem? {
            if (json == null) return null
            return ProfileMemoryKVItem(
                keyword = readString(json.fields["keyword"]),
                value = readString(json.fields["value"]),
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
            )
        }
    }
}
