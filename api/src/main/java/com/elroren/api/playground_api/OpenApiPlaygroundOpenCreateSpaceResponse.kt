/*
 * Converts the create-space response between Kotlin and a BamValue object, nesting
 * OpenApiPlaygroundOpenCreateSpaceRet under data alongside code and msg. It has the same shape as
 * the join-space response and differs only in the type parsed for data.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiPlaygroundOpenCreateSpaceResponse(
    val data: OpenApiPlaygroundOpenCreateSpaceRet? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("data", bamValueOrNull(this.data)),
            Pair("code", bamInt64NumberOrNull(this.code)),
            Pair("msg", bamValueOrNull(this.msg))
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenCreateSpaceResponse? {
            // Null input gives null.
            if (json == null) return null
            return OpenApiPlaygroundOpenCreateSpaceResponse(
                data = readObject(json.fields["data"]) { value -> OpenApiPlaygroundOpenCreateSpaceRet.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
