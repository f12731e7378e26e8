/*
 * Holds the query for the model catalog and converts it to and from the BAM JSON object form.
 * Every field is optional; toJson maps each property to its snake_case key, and fromJson reads the
 * same keys back.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

// 请求
data class ResourceGetMultimodalModelCatalogRequest(
    val projectId: String? = null,
    val capabilityTypes: List<String>? = null,
    val scene: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "capability_types" to capabilityTypes.bamValueOrNull(),
        "scene" to scene.bamValueOrNull()
    )
    companion object {
        // A null input yields null rather than an empty request; each element of capability_types
        // is read as a string.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelCatalogRequest? {
            if (json == null) return null
            return ResourceGetMultimodalModelCatalogRequest(
                projectId = json.fields["project_id"].readString(),
                capabilityTypes = json.fields["capability_types"].readList { it.readString() },
                scene = json.fields["scene"].readString()
            )
        }
    }
}
