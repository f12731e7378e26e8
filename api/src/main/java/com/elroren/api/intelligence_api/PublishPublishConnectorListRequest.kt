/*
 * Holds a request with one optional project id, written to and read from the project_id key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishPublishConnectorListRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
    )
    companion object {
        // A null json gives null rather than an empty request, because the let block only runs on
        // a non-null object.
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishConnectorListRequest? = json?.let {
            PublishPublishConnectorListRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
