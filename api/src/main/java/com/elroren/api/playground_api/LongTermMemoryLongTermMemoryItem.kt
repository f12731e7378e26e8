/*
 * Describes one long-term memory entry as nullable fields and converts it to and from a BamValue
 * object. toJson writes each property under its snake_case key through bamValueOrNull. fromJson
 * reads the same keys back, using readString, readDouble, readJsonObject and readList for plain
 * values and delegating meta_type to LongTermMemoryMetaType.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class LongTermMemoryLongTermMemoryItem ( // biz_id
    val bizId: String? = null, // text
    val text: String? = null, // event_time
    val eventTime: String? = null, // ext
    val ext: Map<String, BamValue>? = null, // tags
    val tags: List<String>? = null, // time_capsule_item_type
    val timeCapsuleItemType: Double? = null, // iid
    val iid: String? = null, // meta_type
    val metaType: LongTermMemoryMetaType? = null, // memory_type
    val memoryType: String? = null, ) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return `bamObject`("biz_id" to `bamValueOrNull`(bizId), "text" to `bamValueOrNull`(text),
                "event_time" to `bamValueOrNull`(eventTime), "ext" to `bamValueOrNull`(ext), "tags" to
                `bamValueOrNull`(tags), "time_capsule_item_type" to
                `bamValueOrNull`(timeCapsuleItemType), "iid" to `bamValueOrNull`(iid), "meta_type" to
                `bamValueOrNull`(metaType), "memory_type" to `bamValueOrNull`(memoryType))
    }

    companion object {
        /**
         * Returns null only for a null object; a key that is absent gives a null map lookup, which
         * is then handed to the matching reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryItem? {
            if (json == null) {
                return null
            }
            // Arguments are positional and must keep the constructor's order, since bizId, text,
            // eventTime, iid and memoryType are all Strings and a swap would still compile.
            return LongTermMemoryLongTermMemoryItem(
                `readString`(json.fields["biz_id"]),
                `readString`(json.fields["text"]),
                `readString`(json.fields["event_time"]),
                `readJsonObject`(json.fields["ext"]),
                `readList`(json.fields["tags"]) { `readString`(it) },
                `readDouble`(json.fields["time_capsule_item_type"]),
                `readString`(json.fields["iid"]),
                LongTermMemoryMetaType.fromJson(json.fields["meta_type"]),
                `readString`(json.fields["memory_type"]))
        }
    }
}
