/*
 * Converts workflow metadata between Kotlin properties and a BamValue object. toJson writes four
 * keys, and fromJson reads the same four back with readString, so the two stay symmetric.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotOpenApiWorkflowInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {

    /**
     * Only iconUrl is spelled differently on the wire, as "icon_url"; the other three keys match
     * their property names.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(this.id),
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description),
        "icon_url" to bamValueOrNull(this.iconUrl),
    )

    companion object {
        // A null object returns null instead of an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiWorkflowInfo? {
            if (json == null) return null
            return BotOpenApiWorkflowInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
            )
        }
    }
}
