/*
 * Wraps the one optional project ID of a Weixin QR code request and maps it to and from a BamValue
 * object under the project_id key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentCreateOpenClawWeixinQRCodeRequest(
    /** 可选，项目ID */
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId)
    )

    companion object {
        // A null object gives a null request. Otherwise projectId is read from project_id, the
        // same key toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): AgentCreateOpenClawWeixinQRCodeRequest? = json?.let {
            AgentCreateOpenClawWeixinQRCodeRequest(
                projectId = readString(it.fields["project_id"])
            )
        }
    }
}
