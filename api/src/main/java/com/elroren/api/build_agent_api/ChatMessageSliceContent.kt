/*
 * Holds one slice of a chat message, with an index, type, status, text content and an open-ended
 * extra map, and converts it to and from a BamValue object. fromJson and toJson use the same five
 * snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

public data class ChatMessageSliceContent(
    public val index: String? = null,
    public val sliceType: String? = null,
    public val sliceStatus: String? = null,
    public val content: String? = null,
    public val extra: Map<String, BamValue>? = null
) : BamJsonSerializable {
    public companion object {
        /**
         * Returns null for a null json. index is read by readInt64 into a String, and extra keeps
         * the raw BamValue map from readJsonObject without typing its entries.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ChatMessageSliceContent? = json?.let {
            ChatMessageSliceContent(
                    index = readInt64(it.fields["index"]),
                    sliceType = readString(it.fields["slice_type"]),
                    sliceStatus = readString(it.fields["slice_status"]),
                    content = readString(it.fields["content"]),
                    extra = readJsonObject(it.fields["extra"])
            )
        }
    }

    /**
     * index is written with bamInt64NumberOrNull to pair with its readInt64 read, while the whole
     * extra map is handed to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "index" to index.bamInt64NumberOrNull(),
            "slice_type" to sliceType.bamValueOrNull(),
            "slice_status" to sliceStatus.bamValueOrNull(),
            "content" to content.bamValueOrNull(),
            "extra" to extra.bamValueOrNull()
    )
}
