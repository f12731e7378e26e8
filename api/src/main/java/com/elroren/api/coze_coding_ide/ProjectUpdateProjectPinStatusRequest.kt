/*
 * Encodes and decodes a request that pins or unpins a project; isPin is true to pin and false to
 * unpin.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

public data class ProjectUpdateProjectPinStatusRequest(
    public val projectId: String? = null,
    /**
     * 是否置顶，置顶传true，取消置顶传false
     */
    public val isPin: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "is_pin" to bamValueOrNull(isPin),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateProjectPinStatusRequest? {
            if (json == null) return null
            return ProjectUpdateProjectPinStatusRequest(
                projectId = json.fields["project_id"].readInt64(),
                isPin = json.fields["is_pin"].readBoolean(),
            )
        }
    }
}
