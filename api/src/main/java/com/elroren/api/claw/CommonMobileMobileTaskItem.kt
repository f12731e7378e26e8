/*
 * Maps one mobile task record to and from the BamValue object form. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back, so a renamed key must change in
 * both methods or that field is lost on a round trip. The status is converted by
 * CommonMobileTaskStatus through its wire values.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial record can be built from only the
 * fields at hand.
 */
data class CommonMobileMobileTaskItem(
    val mobileTaskId: String? = null,
    val taskName: String? = null,
    val status: CommonMobileTaskStatus? = null,
    val podId: String? = null,
    val userPrompt: String? = null,
    val interruptType: String? = null,
    val interruptContent: String? = null,
    val createTime: String? = null,
    val failReason: String? = null,
    val mobileId: String? = null,
) : BamJsonSerializable {
    /**
     * createTime is a String, yet it goes through bamInt64NumberOrNull here and readInt64 in
     * fromJson, the int64 pair, not the string helpers used by the other text fields.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "mobile_task_id" to bamValueOrNull(mobileTaskId),
            "task_name" to bamValueOrNull(taskName),
            "status" to bamValueOrNull(status),
            "pod_id" to bamValueOrNull(podId),
            "user_prompt" to bamValueOrNull(userPrompt),
            "interrupt_type" to bamValueOrNull(interruptType),
            "interrupt_content" to bamValueOrNull(interruptContent),
            "create_time" to bamInt64NumberOrNull(createTime),
            "fail_reason" to bamValueOrNull(failReason),
            "mobile_id" to bamValueOrNull(mobileId),
        )

    companion object {
        // A null object gives null; otherwise a record is always built, and a status that matches
        // no enum entry is left null.
        fun fromJson(json: BamValue.ObjectValue?): CommonMobileMobileTaskItem? =
            json?.let {
                CommonMobileMobileTaskItem(
                    mobileTaskId = readString(json.fields["mobile_task_id"]),
                    taskName = readString(json.fields["task_name"]),
                    status = CommonMobileTaskStatus.fromJson(json.fields["status"]),
                    podId = readString(json.fields["pod_id"]),
                    userPrompt = readString(json.fields["user_prompt"]),
                    interruptType = readString(json.fields["interrupt_type"]),
                    interruptContent = readString(json.fields["interrupt_content"]),
                    createTime = readInt64(json.fields["create_time"]),
                    failReason = readString(json.fields["fail_reason"]),
                    mobileId = readString(json.fields["mobile_id"]),
                )
            }
    }
}
