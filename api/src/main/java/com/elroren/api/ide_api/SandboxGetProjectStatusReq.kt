package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SandboxGetProjectStatusReq(
    val projectId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxGetProjectStatusReq? = json?.let {
            SandboxGetProjectStatusReq(
                projectId = it.fields["project_id"].readInt64(),
            )
        }
    }

    /**
     * project_id is written with bamInt64NumberOrNull and read with readInt64. Keep both sides in
     * step when changing its type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
    )
}
