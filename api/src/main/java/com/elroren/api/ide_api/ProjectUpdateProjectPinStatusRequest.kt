/*
 * Asks for a change to a project's pinned state by pairing a project id with an is_pin flag. Both
 * values are converted to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

/**
 * Both fields default to null, so a request can be built with only one of them set.
 */
data class ProjectUpdateProjectPinStatusRequest(
    val projectId: String? = null,
    val isPin: Boolean? = null
) : BamJsonSerializable {
    /**
     * project_id goes out through bamInt64NumberOrNull, and fromJson reads the same key back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamInt64NumberOrNull(),
            "is_pin" to isPin.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateProjectPinStatusRequest? {
            if (json == null) {
                // When there is no object to read, the caller gets null rather than a request
                // whose fields are all null.
                return null
            }
            return ProjectUpdateProjectPinStatusRequest(
                projectId = json.fields["project_id"].readInt64(),
                isPin = json.fields["is_pin"].readBoolean()
            )
        }
    }
}
