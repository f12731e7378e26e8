/*
 * Wraps a single pod identifier as a request body, written to and read from a BamValue object
 * under the snake_case key pod_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileGetMobileSTSCredentialsRequest(
    val podId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "pod_id" to bamValueOrNull(podId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileGetMobileSTSCredentialsRequest? {
            if (json == null) {
                // A null object gives a null request instead of one with podId unset, so callers
                // can tell the two apart.
                return null
            }
            return CozeClawGatewayMobileGetMobileSTSCredentialsRequest(
                podId = readString(json.fields["pod_id"]),
            )
        }
    }
}
