/*
 * Builds or parses a request for a model's switch status in one space and a list of projects. The
 * space ID and each entry in project_ids are Kotlin strings that pass through the Int64 helpers,
 * while model_id uses the plain string helpers.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiGetModelSwitchStatusRequest(
    val modelId: String? = null,
    val projectIds: List<String>? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetModelSwitchStatusRequest? {
            return json?.let {
                ApiGetModelSwitchStatusRequest(
            modelId = readString(it.fields["model_id"]),
            projectIds = readList(it.fields["project_ids"]) { item -> readInt64(item) },
            spaceId = readInt64(it.fields["space_id"]),
        )
            }
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull(modelId),
        "project_ids" to bamInt64ListOrNull(projectIds),
        "space_id" to bamInt64NumberOrNull(spaceId),
    )
}
