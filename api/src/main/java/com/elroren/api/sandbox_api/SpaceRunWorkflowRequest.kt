/*
 * Converts a workflow-run request between this data class and a BamValue object. toJson writes all
 * six nullable properties under fixed keys, and the companion fromJson rebuilds the request from
 * those same keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceRunWorkflowRequest(
    val taskId: String? = null,
    val actionId: String? = null,
    val botId: String? = null,
    val input: String? = null,
    val params: String? = null,
    val xSpaceUid: String? = null,
) : BamJsonSerializable {
    /**
     * Keys must match the ones fromJson reads; x-space-uid alone uses hyphens, and the others use
     * underscores.
     */
    override fun toJson() = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "bot_id" to bamValueOrNull(botId),
        "input" to bamValueOrNull(input),
        "params" to bamValueOrNull(params),
        "x-space-uid" to bamValueOrNull(xSpaceUid),
    )

    companion object {
        // Returns null when given null. Otherwise each property is filled by calling readString on
        // the field found under its key.
        fun fromJson(json: BamValue.ObjectValue?): SpaceRunWorkflowRequest? = json?.let {
            SpaceRunWorkflowRequest(
                taskId = it.fields["task_id"].readString(),
                actionId = it.fields["action_id"].readString(),
                botId = it.fields["bot_id"].readString(),
                input = it.fields["input"].readString(),
                params = it.fields["params"].readString(),
                xSpaceUid = it.fields["x-space-uid"].readString(),
            )
        }
    }
}
