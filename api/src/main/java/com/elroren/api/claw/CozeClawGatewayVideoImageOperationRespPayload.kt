/*
 * Wraps one image operation result for JSON transport. toJson stores operationResult under
 * operation_result, and fromJson reads that key back through
 * ImageArtifactImageOperationResult.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class CozeClawGatewayVideoImageOperationRespPayload(
    public val operationResult: ImageArtifactImageOperationResult? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "operation_result" to bamValueOrNull(operationResult),
    )

    public companion object {
        // A null json yields null through the safe call. A present object always yields a payload,
        // and its operationResult depends on what readObject returns for that key.
        public fun fromJson(json: ObjectValue?): CozeClawGatewayVideoImageOperationRespPayload? = json?.let {
            CozeClawGatewayVideoImageOperationRespPayload(
                operationResult = readObject(it.fields["operation_result"]) { child -> ImageArtifactImageOperationResult.fromJson(child) },
            )
        }
    }
}
