/*
 * Carries a video task id, the action to apply and a claw id for one request, and converts it to
 * and from a BamValue object. Keys match between toJson and fromJson, and a null object decodes to
 * a null request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoOperateVideoTaskRequest(
    val videoTaskId: String? = null,
    val action: CozeClawGatewayVideoOperateVideoTaskAction? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_task_id" to bamValueOrNull(videoTaskId),
        "action" to bamValueOrNull(action),
        "claw_id" to bamValueOrNull(clawId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoOperateVideoTaskRequest? {
            if (json == null) return null
            return CozeClawGatewayVideoOperateVideoTaskRequest(
                videoTaskId = readString(json.fields["video_task_id"]),
                action = CozeClawGatewayVideoOperateVideoTaskAction.fromJson(json.fields["action"]),
                clawId = readString(json.fields["claw_id"]),
            )
        }
    }
}
