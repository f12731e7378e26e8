/*
 * Holds a dataset service's id, name, link and status and converts it to and from a Bam object.
 * toJson and fromJson use the same keys: id, name, link and status.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundVolcanoDatasetServiceDetail(
    val id: String? = null,
    val name: String? = null,
    val link: String? = null,
    val status: PlaygroundVolcanoDatasetServiceStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "link" to link.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVolcanoDatasetServiceDetail? = json?.let {
            PlaygroundVolcanoDatasetServiceDetail(
                id = it.fields["id"].readString(),
                name = it.fields["name"].readString(),
                link = it.fields["link"].readString(),
                status = PlaygroundVolcanoDatasetServiceStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
