/*
 * Holds a code and a msg string and maps them to and from a BamValue object under the keys code
 * and msg.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenApiPlaygroundOpenRemoveSpaceResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String but is written through bamInt64NumberOrNull, unlike msg. Its reader,
     * readInt64 in fromJson, forms a matched pair with that call, so the two should be changed
     * together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null when given null; otherwise both keys are looked up in the object's fields
        // map.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenRemoveSpaceResponse? = json?.let {
            OpenApiPlaygroundOpenRemoveSpaceResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
