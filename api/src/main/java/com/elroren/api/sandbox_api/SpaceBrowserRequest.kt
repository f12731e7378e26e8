/*
 * Describes a browser task request and converts it to and from a BamValue object. Each property
 * maps to one wire key, read in fromJson and written in toJson under the same name. continueValue
 * travels under the key continue, and xSpaceUid under the hyphenated x-space-uid rather than a
 * snake_case key.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SpaceBrowserRequest(
    val taskId: String? = null,
    val actionId: String? = null,
    val task: String? = null,
    val continueValue: Boolean? = null,
    val continueType: String? = null,
    val xSpaceUid: String? = null,
) : BamJsonSerializable {
    companion object {
        /** Decode from the generic wire representation. */
        fun fromJson(json: BamValue.ObjectValue?): SpaceBrowserRequest? {
            // A null object returns null instead of a request with all fields null.
            if (json == null) return null
            // continue is the only boolean key here and is read with readBoolean, while the other
            // keys go through readString.
            return SpaceBrowserRequest(
                taskId = readString(json.fields["task_id"]),
                actionId = readString(json.fields["action_id"]),
                task = readString(json.fields["task"]),
                continueValue = readBoolean(json.fields["continue"]),
                continueType = readString(json.fields["continue_type"]),
                xSpaceUid = readString(json.fields["x-space-uid"]),
            )
        }

    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "task" to bamValueOrNull(task),
        "continue" to bamValueOrNull(continueValue),
        "continue_type" to bamValueOrNull(continueType),
        "x-space-uid" to bamValueOrNull(xSpaceUid),
    )
}
