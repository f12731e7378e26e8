/*
 * Converts a model-capability response envelope of data, code and msg to and from a BamValue
 * object, using the same three keys in both directions. The data object is decoded through
 * PlaygroundModelCapability.fromJson.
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

data class PlaygroundGetModelCapabilityResponse(
    val data: PlaygroundModelCapability? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String, yet it is written with bamInt64NumberOrNull and read with readInt64, so
     * both ends treat the wire value as an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // Returns null for a null json object, and otherwise builds the response field by field.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetModelCapabilityResponse? =
            json?.let {
                PlaygroundGetModelCapabilityResponse(
                    data = readObject(it.fields["data"]) { value -> PlaygroundModelCapability.fromJson(value) },
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
