/*
 * Maps one optional id between this data class and a BamValue object, with toJson and fromJson
 * both using the key "id".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiPlaygroundOpenCreateSpaceRet(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
        )

    companion object {
        // A null object gives null rather than an instance with its field unset.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenCreateSpaceRet? =
            if (json == null) {
                null
            } else {
                OpenApiPlaygroundOpenCreateSpaceRet(
                    id = readString(json.fields["id"]),
                )
            }
    }
}
