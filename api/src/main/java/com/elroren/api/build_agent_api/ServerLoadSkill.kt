/*
 * Maps a name and skill string pair to and from a BamValue object. toJson and the companion
 * fromJson use the same two keys, so a value round-trips.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerLoadSkill(
    val name: String? = null,
    val skill: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "skill" to bamValueOrNull(skill),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerLoadSkill? {
            // Null input yields null. Any non-null object yields an instance, even when both keys
            // are absent.
            if (json == null) return null
            return ServerLoadSkill(
                name = readString(json.fields["name"]),
                skill = readString(json.fields["skill"]),
            )
        }
    }
}
