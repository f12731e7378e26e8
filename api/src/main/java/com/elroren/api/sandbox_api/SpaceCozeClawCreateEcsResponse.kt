/*
 * Holds the outcome of creating an instance as four optional strings (task id, instance id, status
 * and error) and converts it to and from a BAM object. toJson and fromJson use the same snake_case
 * keys, so a value written by one is read back under matching names by the other.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawCreateEcsResponse(
    val taskId: String? = null,
    val instanceId: String? = null,
    val status: String? = null,
    val error: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "instance_id" to bamValueOrNull(instanceId),
        "status" to bamValueOrNull(status),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCreateEcsResponse? {
            // A null object gives a null response, not one with every field null.
            if (json == null) return null
            return SpaceCozeClawCreateEcsResponse(
                taskId = json.fields["task_id"].readString(),
                instanceId = json.fields["instance_id"].readString(),
                status = json.fields["status"].readString(),
                error = json.fields["error"].readString()
            )
        }
    }
}
