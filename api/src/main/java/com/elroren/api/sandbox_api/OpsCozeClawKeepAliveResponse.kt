/*
 * Holds the single success flag of a CozeClaw keep-alive reply and maps it to and from a BamValue
 * object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpsCozeClawKeepAliveResponse(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Success" to bamValueOrNull(success),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawKeepAliveResponse? {
            if (json == null) return null
            return OpsCozeClawKeepAliveResponse(
                success = readBoolean(json.fields["Success"]),
            )
        }
    }
}
