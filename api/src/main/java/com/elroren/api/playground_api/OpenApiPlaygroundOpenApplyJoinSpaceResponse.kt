/*
 * Converts a join-space response to and from a BamValue JSON object: toJson writes data, code and
 * msg under those keys, and the companion's fromJson reads them back from the same keys. The
 * nested data object is rebuilt by OpenApiPlaygroundOpenApplyJoinSpaceData.fromJson.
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

data class OpenApiPlaygroundOpenApplyJoinSpaceResponse(
    val data: OpenApiPlaygroundOpenApplyJoinSpaceData? = null,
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
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenApplyJoinSpaceResponse? {
            // A null object yields null rather than a response whose fields are all null.
            if (json == null) return null
            return OpenApiPlaygroundOpenApplyJoinSpaceResponse(
                data = readObject(json.fields["data"]) { value -> OpenApiPlaygroundOpenApplyJoinSpaceData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
