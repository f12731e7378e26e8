/*
 * Holds the result of a revoke call as a numeric code and a message, read from and written to a
 * BamValue object.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceExtensionRevokeExtensionAuthResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is typed as Double, so a wire number such as 0 appears in Kotlin as 0.0, and code
     * checks must compare doubles.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionRevokeExtensionAuthResponse? {
        // A null object yields null rather than a response whose fields are both empty.
        if (json == null) return null
        return SpaceExtensionRevokeExtensionAuthResponse(
        readDouble(json.fields["code"]), 
        readString(json.fields["msg"])
        )

    }
    }
}
