/*
 * Converts a tool's name and description between a data class and a BamValue object. Both are
 * plain strings, written with bamValueOrNull and read with readString under the keys name and
 * description.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionToolInfo(
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionToolInfo? {
            // A null object returns null before any field is read.
            if (json == null) return null
            val modelInstance = SubscriptionToolInfo(
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
            )
            return modelInstance
        }
    }
}
