/*
 * Describes the request for an image cost estimate: an operation type, a size string, a count and
 * a ratio, all optional. toJson writes them under snake_case keys and fromJson rebuilds them from
 * the same keys. The companion is the only way shown to build an instance from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ResourceImageCostEstimateParams(
    val operationType: ImageArtifactImageOperationType? = null,
    val size: String? = null,
    val count: Double? = null,
    val ratio: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "operation_type" to bamValueOrNull(operationType),
        "size" to bamValueOrNull(size),
        "count" to bamValueOrNull(count),
        "ratio" to bamValueOrNull(ratio),
    )

    companion object {
        // operationType is the one field not read through a read* helper. The raw field value goes
        // straight to ImageArtifactImageOperationType.fromJson, so parsing that value is left to
        // the enum type. count is read as a Double even though it is a count.
        fun fromJson(json: BamValue.ObjectValue?): ResourceImageCostEstimateParams? = json?.let {
            ResourceImageCostEstimateParams(
                operationType = ImageArtifactImageOperationType.fromJson(it.fields["operation_type"]),
                size = it.fields["size"].readString(),
                count = it.fields["count"].readDouble(),
                ratio = it.fields["ratio"].readString(),
            )
        }
    }
}
