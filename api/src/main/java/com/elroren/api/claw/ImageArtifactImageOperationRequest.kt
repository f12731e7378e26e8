/*
 * Describes one image operation as a type plus an optional generate or edit payload. toJson nests
 * each payload under its own key, and fromJson reads the type through the enum and hands each
 * nested object to readObject with that payload class's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Nothing here ties the payload fields to operationType, so an instance may carry both payloads,
 * one or none.
 */
public data class ImageArtifactImageOperationRequest(
    val operationType: ImageArtifactImageOperationType? = null,
    val generatePayload: ImageArtifactGenerateImageOperationPayload? = null,
    val editPayload: ImageArtifactEditImageOperationPayload? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "operation_type" to operationType.bamValueOrNull(),
        "generate_payload" to generatePayload.bamValueOrNull(),
        "edit_payload" to editPayload.bamValueOrNull(),
    )
    public companion object {
        public fun fromJson(json: ObjectValue?): ImageArtifactImageOperationRequest? = when (json) {
            null -> null
            else -> ImageArtifactImageOperationRequest(
                operationType = ImageArtifactImageOperationType.fromJson(json.fields["operation_type"]),
                generatePayload = readObject(json.fields["generate_payload"]) { ImageArtifactGenerateImageOperationPayload.fromJson(it) },
                editPayload = readObject(json.fields["edit_payload"]) { ImageArtifactEditImageOperationPayload.fromJson(it) },
            )
        }
    }
}
