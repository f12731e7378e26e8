/*
 * Carries an id and a name between a Kotlin data class and a BamValue object. toJson and fromJson
 * use the same keys, "id" and "name", so renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiPlaygroundOpenCreatorInfo(
    val id: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
        )

    companion object {
        // Returns null for a null object; otherwise each field comes from readString on its own
        // key.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenCreatorInfo? =
            if (json == null) {
                null
            } else {
                OpenApiPlaygroundOpenCreatorInfo(
                    id = readString(json.fields["id"]),
                    name = readString(json.fields["name"]),
                )
            }
    }
}
