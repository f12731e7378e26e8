/*
 * Holds a numeric code and a message string, and maps them to and from a BAM object with the keys
 * "code" and "msg". The shape and the decoding steps match the other response types here.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceExtensionUpdateUserPreferExtensionResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise the result is always a new response built from the two
        // fields.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUpdateUserPreferExtensionResponse? =
            json?.let {
            SpaceExtensionUpdateUserPreferExtensionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
