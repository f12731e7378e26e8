/*
 * Converts a playground dataset record, including its format type and status values, between a
 * Kotlin data class and a JSON object. toJson and fromJson use the same five keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundVolcanoDataset(
    val id: String? = null,
    val name: String? = null,
    val formatType: PlaygroundDataSetType? = null,
    val link: String? = null,
    val status: PlaygroundVolcanoDatasetStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "format_type" to formatType.bamValueOrNull(),
        "link" to link.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        // The format type and status are passed as raw field values to their own types' fromJson
        // rather than through a read helper, so the decoding rules for those two fields live in
        // those types. The three strings use readString.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVolcanoDataset? = json?.let {
            PlaygroundVolcanoDataset(
                id = it.fields["id"].readString(),
                name = it.fields["name"].readString(),
                formatType = PlaygroundDataSetType.fromJson(it.fields["format_type"]),
                link = it.fields["link"].readString(),
                status = PlaygroundVolcanoDatasetStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
