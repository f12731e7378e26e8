/*
 * Holds a response code and message and converts them to and from a BamValue object under the keys
 * "code" and "msg"; both directions must use the same key names.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployUpdateProtectionConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployUpdateProtectionConfigResponse? {
            // A null object yields a null response rather than one with all fields unset.
            if (json == null) return null
            return PublicDeployUpdateProtectionConfigResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
