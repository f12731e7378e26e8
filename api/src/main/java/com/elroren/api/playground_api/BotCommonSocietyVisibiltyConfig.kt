/*
 * Pairs a visibility type with a list of role strings and converts both to and from a Bam object
 * under visibility_type and visibility_roles. The type is decoded through
 * BotCommonSocietyVisibility.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BotCommonSocietyVisibiltyConfig(
    val visibilityType: BotCommonSocietyVisibility? = null,
    val visibilityRoles: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "visibility_type" to bamValueOrNull(visibilityType),
        "visibility_roles" to bamValueOrNull(visibilityRoles),
    )

    companion object {
        // A null object gives null; otherwise a config is always built, with each list item read
        // through readString.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonSocietyVisibiltyConfig? = json?.let {
            BotCommonSocietyVisibiltyConfig(
                visibilityType = BotCommonSocietyVisibility.fromJson(it.fields["visibility_type"]),
                visibilityRoles = it.fields["visibility_roles"].readList { item -> item.readString() },
            )
        }
    }
}
