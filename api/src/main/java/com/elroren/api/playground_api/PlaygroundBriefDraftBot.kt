/*
 * Holds a draft bot's id and name, and converts them to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundBriefDraftBot(
    val id: String? = null,

    val name: String? = null,
) : BamJsonSerializable {
    /**
     * These keys are the capitalized Id and Name, unlike the snake_case keys of the neighboring
     * types, and fromJson reads the same spellings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Id" to bamValueOrNull(id),
        "Name" to bamValueOrNull(name),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBriefDraftBot? {
            json ?: return null
            return PlaygroundBriefDraftBot(
                id = json.fields["Id"].readString(),
                name = json.fields["Name"].readString(),
            )
        }
    }
}
