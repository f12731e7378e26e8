/*
 * Holds the outcome of operating a mobile task: the task, pod and run ids plus a task status,
 * converted to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayMobileOperateMobileTaskResult(
    /** mobile_task_id */
    val mobileTaskId: String? = null,
    /** pod_id */
    val podId: String? = null,
    /** run_id */
    val runId: String? = null,
    /** status */
    val status: CommonMobileTaskStatus? = null,
) : BamJsonSerializable {

    /**
     * mobileTaskId is a String here but is written with bamInt64NumberOrNull and read back with
     * readInt64, while pod_id and run_id use the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mobile_task_id" to mobileTaskId.bamInt64NumberOrNull(),
        "pod_id" to podId.bamValueOrNull(),
        "run_id" to runId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileOperateMobileTaskResult? {
            json ?: return null
            return CozeClawGatewayMobileOperateMobileTaskResult(
                mobileTaskId = json.fields["mobile_task_id"].readInt64(),
                podId = json.fields["pod_id"].readString(),
                runId = json.fields["run_id"].readString(),
                status = CommonMobileTaskStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
