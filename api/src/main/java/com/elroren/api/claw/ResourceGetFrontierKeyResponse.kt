/*
 * Wraps the result of the ResourceGetFrontierKey call as a code, a message and a nested
 * ResourceGetFrontierKeyResponseData, converted to and from a BamValue object tree.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetFrontierKeyResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetFrontierKeyResponseData? = null,
) : BamJsonSerializable {
    /**
     * The code is held as a String but written through bamInt64NumberOrNull, so its wire form is
     * numeric, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // Null input gives null; any other object always builds a response, and data is parsed by
        // ResourceGetFrontierKeyResponseData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFrontierKeyResponse? = json?.let {
            ResourceGetFrontierKeyResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject(ResourceGetFrontierKeyResponseData::fromJson),
            )
        }
    }
}
