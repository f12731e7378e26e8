/*
 * Holds one production-material id for a delete request and maps it to and from a BamValue object
 * under material_id, the key both toJson and fromJson use.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoDeleteVideoProductionMaterialRequest(
    val materialId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "material_id" to bamValueOrNull(materialId),
    )

    companion object {
        // Null input yields null; any other object yields a request whose materialId is readString
        // of the material_id value.
        fun fromJson(json: BamValue.ObjectValue?): VideoDeleteVideoProductionMaterialRequest? =
            json?.let {
                VideoDeleteVideoProductionMaterialRequest(
                    materialId = readString(it.fields["material_id"]),
                )
            }
    }
}
