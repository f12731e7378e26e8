/*
 * Maps a connector's four optional text fields to and from a BAM object value, using JSON keys
 * that match the Kotlin property names exactly. toJson builds the object with bamObject, and
 * fromJson reads each field back with readString under the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundPublishConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val desc: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
        "desc" to bamValueOrNull(desc)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPublishConnectorInfo? {
            // A null object yields null rather than an instance whose fields are all null.
            json ?: return null
            return PlaygroundPublishConnectorInfo(
                readString(json.fields["id"]),
                readString(json.fields["name"]),
                readString(json.fields["icon"]),
                readString(json.fields["desc"])
            )
        }
    }
}
