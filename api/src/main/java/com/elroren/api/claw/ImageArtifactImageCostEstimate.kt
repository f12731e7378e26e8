/*
 * Holds a cost estimate for an image request together with the model and size it resolved to.
 * toJson and fromJson map each property to a snake_case key, and both must use the same keys for a
 * round trip to work.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ImageArtifactImageCostEstimate(
    val estimatedTotalPoints: String? = null,
    val resolvedModelName: String? = null,
    val resolvedModelLabel: String? = null,
    val resolvedSize: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "estimated_total_points" to estimatedTotalPoints.bamInt64NumberOrNull(),
        "resolved_model_name" to resolvedModelName.bamValueOrNull(),
        "resolved_model_label" to resolvedModelLabel.bamValueOrNull(),
        "resolved_size" to resolvedSize.bamValueOrNull(),
    )
    public companion object {
        public fun fromJson(json: ObjectValue?): ImageArtifactImageCostEstimate? = when (json) {
            null -> null
            else -> ImageArtifactImageCostEstimate(
                estimatedTotalPoints = readInt64(json.fields["estimated_total_points"]),
                resolvedModelName = readString(json.fields["resolved_model_name"]),
                resolvedModelLabel = readString(json.fields["resolved_model_label"]),
                resolvedSize = readString(json.fields["resolved_size"]),
            )
        }
    }
}
