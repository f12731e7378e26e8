/*
 * Converts a connector's id, name and icon, all optional strings, to and from a BamValue object.
 * toJson and fromJson share the keys id, name and icon, so each method reads what the other
 * writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "icon" to icon.bamValueOrNull()
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): PlaygroundConnectorInfo? {
            // A null object yields null rather than a connector with every field empty.
            if (value == null) {
                return null
            }
            return PlaygroundConnectorInfo(
                id = value.fields["id"].readString(),
                name = value.fields["name"].readString(),
                icon = value.fields["icon"].readString()
            )
        }
    }
}
