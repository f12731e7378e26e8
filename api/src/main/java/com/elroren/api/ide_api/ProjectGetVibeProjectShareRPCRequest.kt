/*
 * Wraps a single project id for the share RPC as a BamValue object under project_id, in both
 * directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetVibeProjectShareRPCRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    /**
     * Here project_id is written by bamValueOrNull and read by readString, so it travels as a
     * plain string, not as the int64 number the other project requests send.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectShareRPCRequest? = json?.let {
            ProjectGetVibeProjectShareRPCRequest(
                projectId = it.fields["project_id"].readString()
            )
        }
    }
}
