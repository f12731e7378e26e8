package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * projectId is held as a String here even though toJson sends it as an int64 number; fromJson
 * reads it back with readInt64.
 */
public data class PublicDeployListDeployHistoryRequest(
    public val projectId: String? = null,
    public val pageToken: String? = null,
    public val pageSize: Double? = null,
) : BamJsonSerializable {
    // project_id travels as an int64 number, the other fields as plain values
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "page_token" to bamValueOrNull(pageToken),
        "page_size" to bamValueOrNull(pageSize),
    )

    public companion object {
        // A null json gives null. Otherwise an object is always built, whatever fields are
        // present.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDeployHistoryRequest? = json?.let {
            PublicDeployListDeployHistoryRequest(
                projectId = readInt64(it.fields["project_id"]),
                pageToken = readString(it.fields["page_token"]),
                pageSize = readDouble(it.fields["page_size"]),
            )
        }
    }
}
