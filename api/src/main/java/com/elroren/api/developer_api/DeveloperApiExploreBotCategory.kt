/*
 * Represents a bot category with an optional id and name and converts it to and from a BamValue
 * object, writing both values under the "id" and "name" keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiExploreBotCategory(
    val id: String? = null,
    val name: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
    )

    companion object {
        // A null object gives a null result, not a category with null fields.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExploreBotCategory? = json?.let {
            DeveloperApiExploreBotCategory(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"])
            )
        }
    }
}
