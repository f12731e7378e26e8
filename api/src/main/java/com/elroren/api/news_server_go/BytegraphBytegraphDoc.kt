/*
 * Holds one document record and converts it both ways between a BamValue object and Kotlin
 * properties. fromJson reads each snake_case key into its camelCase property, and toJson writes
 * the same eight keys back, so a parsed value re-serializes under identical names. Every property
 * is nullable with a null default, so any subset of fields can be built or parsed.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class BytegraphBytegraphDoc(
    val content: String? = null,

    val contentSummary: String? = null,

    // int64 carried as a string
    val contentLength: String? = null,

    val status: String? = null,

    val createdAt: String? = null,

    val updatedAt: String? = null,

    val extra: Map<String, BamValue>? = null,

    val rankScore: Double? = null,
) : BamJsonSerializable {
    public companion object {
        /**
         * A null object yields null rather than an empty document; otherwise each property comes
         * from its matching key through a reader chosen for its type.
         */
        public fun fromJson(json: BamValue.ObjectValue?): BytegraphBytegraphDoc? {
            if (json == null) return null
            return BytegraphBytegraphDoc(
                content = readString(json.fields["content"]),
                contentSummary = readString(json.fields["content_summary"]),
                contentLength = readInt64(json.fields["content_length"]),
                status = readString(json.fields["status"]),
                createdAt = readString(json.fields["created_at"]),
                updatedAt = readString(json.fields["updated_at"]),
                extra = readJsonObject(json.fields["extra"]),
                rankScore = readDouble(json.fields["rank_score"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // content_length goes out through bamInt64NumberOrNull rather than bamValueOrNull, pairing
        // with readInt64 on the way in, while extra is handed over as a whole map.
        return bamObject(
            "content" to bamValueOrNull(content),
            "content_summary" to bamValueOrNull(contentSummary),
            "content_length" to bamInt64NumberOrNull(contentLength),
            "status" to bamValueOrNull(status),
            "created_at" to bamValueOrNull(createdAt),
            "updated_at" to bamValueOrNull(updatedAt),
            "extra" to bamValueOrNull(extra),
            "rank_score" to bamValueOrNull(rankScore),
        )
    }
}
