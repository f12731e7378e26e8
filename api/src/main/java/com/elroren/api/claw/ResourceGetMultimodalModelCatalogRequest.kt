/*
 * Carries the parameters for a multimodal model catalog request: a project id, a list of
 * capability type strings and a scene. All three are optional and use snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceGetMultimodalModelCatalogRequest(
    val projectId: String? = null,
    val capabilityTypes: List<String>? = null,
    val scene: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "capability_types" to bamValueOrNull(capabilityTypes),
            "scene" to bamValueOrNull(scene)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelCatalogRequest? = json?.let {
            ResourceGetMultimodalModelCatalogRequest(
                readString(it.fields["project_id"]),
                readList(it.fields["capability_types"]) { item -> readString(item) },
                readString(it.fields["scene"])
            )
        }
    }
}
