/*
 * Wraps one image operation request for JSON transport. toJson stores operationRequest under
 * operation_request, and fromJson reads that key back through
 * ImageArtifactImageOperationRequest.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class CozeClawGatewayVideoImageOperationReqPayload(
    public val operationRequest: ImageArtifactImageOperationRequest? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "operation_request" to bamValueOrNull(operationRequest),
    )

    public companion object {
        // A null json yields null through the safe call. A present object always yields a payload,
        // and its operationRequest depends on what readObject returns for that key.
        public fun fromJson(json: ObjectValue?): CozeClawGatewayVideoImageOperationReqPayload? = json?.let {
            CozeClawGatewayVideoImageOperationReqPayload(
                operationRequest = readObject(it.fields["operation_request"]) { child -> ImageArtifactImageOperationRequest.fromJson(child) },
            )
        }
    }
}
