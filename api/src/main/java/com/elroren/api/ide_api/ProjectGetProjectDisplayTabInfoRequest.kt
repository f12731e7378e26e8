/*
 * Holds an optional project id for the display tab info request. It converts that id to and from a
 * BamValue object under the key "project_id".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetProjectDisplayTabInfoRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        // A null json gives null, not a request with every field empty.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ProjectGetProjectDisplayTabInfoRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
