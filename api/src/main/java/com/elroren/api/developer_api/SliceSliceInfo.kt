/*
 * Describes one slice, with its text, counters and status, and maps the camelCase properties to
 * snake_case keys such as slice_id and hit_count in both directions. The counts and the sequence
 * travel as Double. Status is not read through a read helper: the raw field is handed to
 * SliceSliceStatus.fromJson, which compares wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class SliceSliceInfo(
    val sliceId: kotlin.String? = null,
    val content: kotlin.String? = null,
    val status: SliceSliceStatus? = null,
    val hitCount: kotlin.Double? = null,
    val charCount: kotlin.Double? = null,
    val tokenCount: kotlin.Double? = null,
    val sequence: kotlin.Double? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "slice_id" to bamValueOrNull(sliceId),
        "content" to bamValueOrNull(content),
        "status" to bamValueOrNull(status),
        "hit_count" to bamValueOrNull(hitCount),
        "char_count" to bamValueOrNull(charCount),
        "token_count" to bamValueOrNull(tokenCount),
        "sequence" to bamValueOrNull(sequence),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): SliceSliceInfo? {
            if (json == null) {
                return null
            }
            // A status whose wire text matches none of the three SliceSliceStatus entries becomes
            // null here, with no error raised.
            return SliceSliceInfo(
                readString(json.fields["slice_id"]),
                readString(json.fields["content"]),
                SliceSliceStatus.fromJson(json.fields["status"]),
                readDouble(json.fields["hit_count"]),
                readDouble(json.fields["char_count"]),
                readDouble(json.fields["token_count"]),
                readDouble(json.fields["sequence"])
            )
        }
    }
}
