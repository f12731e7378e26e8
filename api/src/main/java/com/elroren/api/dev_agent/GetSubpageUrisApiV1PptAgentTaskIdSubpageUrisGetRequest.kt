/*
 * Holds the single task_id value for the subpage-URIs request and converts it to and from a
 * BamValue object, with fromJson and toJson sharing the task_id key.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetRequest (
    val taskId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetRequest? {
            // A null input gives null, not a request with a null taskId.
            if (json == null) return null
            return GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetRequest(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
    )
}
