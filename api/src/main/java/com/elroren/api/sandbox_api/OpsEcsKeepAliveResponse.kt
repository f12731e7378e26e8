/*
 * Holds the success flag returned for an ECS keep-alive call and maps it to and from a BamValue
 * object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpsEcsKeepAliveResponse(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Success" to bamValueOrNull(success),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsEcsKeepAliveResponse? {
            if (json == null) return null
            return OpsEcsKeepAliveResponse(
                success = readBoolean(json.fields["Success"]),
            )
        }
    }
}
