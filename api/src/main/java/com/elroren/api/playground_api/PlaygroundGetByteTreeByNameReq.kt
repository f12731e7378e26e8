/*
 * Carries a name and an x-jwt-token value to and from a Bam JSON object, each as an optional
 * string under the same key in toJson and fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetByteTreeByNameReq(
    val name: String? = null,
    val xJwtToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to name.bamValueOrNull(),
            "x-jwt-token" to xJwtToken.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetByteTreeByNameReq? {
            if (json == null) return null
            return PlaygroundGetByteTreeByNameReq(
                name = json.fields["name"].readString(),
                xJwtToken = json.fields["x-jwt-token"].readString()
            )
        }
    }
}
