/*
 * Holds a request to operate on one mobile task: the task id, an action and a reason, all optional
 * strings. toJson and fromJson use the same three keys, so a request written by one is read back
 * field for field by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileOperateMobileTaskRequest(
    /** mobile_task_id */
    val mobileTaskId: String? = null,
    /** action */
    val action: String? = null,
    /** reason: 操作原因 */
    val reason: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mobile_task_id" to mobileTaskId.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
        "reason" to reason.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileOperateMobileTaskRequest? {
            // A null object gives a null request rather than one with every field empty.
            json ?: return null
            return CozeClawGatewayMobileOperateMobileTaskRequest(
                mobileTaskId = json.fields["mobile_task_id"].readString(),
                action = json.fields["action"].readString(),
                reason = json.fields["reason"].readString(),
            )
        }
    }
}
