/*
 * Wraps a single material id as a request body and maps it to and from a Bam JSON object under the
 * material_id key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVideoProductionMaterialDetailRequest(
    val materialId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "material_id" to bamValueOrNull(materialId)
    )

    companion object {
        // Returns null when given no object, so callers must handle a missing body.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoProductionMaterialDetailRequest? = json?.let { source ->
            VideoVideoProductionMaterialDetailRequest(
                materialId = readString(source.fields["material_id"])
            )
        }
    }
}
