/*
 * Holds the reply to a code-execution request and converts it to and from a BamValue object. Each
 * property sits under one snake_case key that both directions share.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class GeneralGeneralCodeExecResponse(
    val taskId: String? = null,
    val actionId: String? = null,
    val status: String? = null,
    val redisKey: String? = null,
    val retryable: Boolean? = null,
) : BamJsonSerializable {
    /**
     * All five properties are written with bamValueOrNull. retryable is the only Boolean, and
     * fromJson reads it back with readBoolean.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "status" to bamValueOrNull(status),
        "redis_key" to bamValueOrNull(redisKey),
        "retryable" to bamValueOrNull(retryable),
    )

    companion object {
        // A null object gives a null response. Otherwise each field is read from the same key that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): GeneralGeneralCodeExecResponse? = json?.let {
            GeneralGeneralCodeExecResponse(
                taskId = readString(it.fields["task_id"]),
                actionId = readString(it.fields["action_id"]),
                status = readString(it.fields["status"]),
                redisKey = readString(it.fields["redis_key"]),
                retryable = readBoolean(it.fields["retryable"]),
            )
        }
    }
}
