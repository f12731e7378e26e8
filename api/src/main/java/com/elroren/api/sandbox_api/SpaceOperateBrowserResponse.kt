/*
 * Holds the reply to a browser operation and converts it to and from a BamValue object. toJson and
 * the companion fromJson share one set of four field keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceOperateBrowserResponse(
    val taskId: String? = null,
    val actionId: String? = null,
    val status: String? = null,
    val redisKey: String? = null,
) : BamJsonSerializable {
    /**
     * These keys are the ones fromJson looks up, so renaming a key on only one side would leave
     * that property unread when parsing.
     */
    override fun toJson() = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "status" to bamValueOrNull(status),
        "redis_key" to bamValueOrNull(redisKey),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceOperateBrowserResponse? = json?.let {
            SpaceOperateBrowserResponse(
                taskId = it.fields["task_id"].readString(),
                actionId = it.fields["action_id"].readString(),
                status = it.fields["status"].readString(),
                redisKey = it.fields["redis_key"].readString(),
            )
        }
    }
}
