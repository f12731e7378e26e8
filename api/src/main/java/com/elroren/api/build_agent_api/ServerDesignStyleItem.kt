/*
 * Converts one design style entry between a BamValue object and a data class with four string
 * fields, keyed style_id, name, description and thumbnail, all read with readString.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerDesignStyleItem(
    val styleId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val thumbnail: String? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match those in fromJson, or a written item would not read back into the
     * same properties.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "style_id" to bamValueOrNull(this.styleId),
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description),
        "thumbnail" to bamValueOrNull(this.thumbnail),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerDesignStyleItem? {
            // A null object gives a null item, not one with all four fields null.
            if (json == null) return null
            return ServerDesignStyleItem(
                styleId = json.fields["style_id"].readString(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                thumbnail = json.fields["thumbnail"].readString(),
            )
        }
    }
}
