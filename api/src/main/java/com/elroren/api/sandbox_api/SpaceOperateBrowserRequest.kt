/*
 * Converts a browser-operation request between this data class and a BamValue object. toJson
 * writes each property under a fixed key, and the companion fromJson reads the same keys back.
 * Every property is nullable and defaults to null, so a request may carry any subset of them.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceOperateBrowserRequest(
    val taskId: String? = null,
    val actionId: String? = null,
    val actionName: String? = null,
    val actionArgs: String? = null,
    val xSpaceUid: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must stay identical to the one fromJson reads, including the hyphenated
     * x-space-uid beside the underscored others.
     */
    override fun toJson() = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "action_name" to bamValueOrNull(actionName),
        "action_args" to bamValueOrNull(actionArgs),
        "x-space-uid" to bamValueOrNull(xSpaceUid),
    )

    companion object {
        // A null input gives null, not a request with every property null.
        fun fromJson(json: BamValue.ObjectValue?): SpaceOperateBrowserRequest? = json?.let {
            SpaceOperateBrowserRequest(
                taskId = it.fields["task_id"].readString(),
                actionId = it.fields["action_id"].readString(),
                actionName = it.fields["action_name"].readString(),
                actionArgs = it.fields["action_args"].readString(),
                xSpaceUid = it.fields["x-space-uid"].readString(),
            )
        }
    }
}
