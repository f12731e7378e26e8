/*
 * Request body that names the project whose published connectors are wanted. It is written as a
 * single project_id field and read back from the same key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishGetProjectPublishedConnectorRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        // Returns null only when json itself is null.
        fun fromJson(json: BamValue.ObjectValue?): PublishGetProjectPublishedConnectorRequest? = json?.let {
            PublishGetProjectPublishedConnectorRequest(projectId = readString(it.fields["project_id"]))
        }
    }
}
