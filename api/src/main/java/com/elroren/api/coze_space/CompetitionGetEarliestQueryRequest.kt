/*
 * Carries the optional task id of an earliest-result query and converts it to and from a BAM
 * object under the key task_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 最早查询参数 */
data class CompetitionGetEarliestQueryRequest(
    val taskId: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null input; an object lacking task_id still yields a request
         * whose taskId is null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetEarliestQueryRequest? =
            if (json == null) null else CompetitionGetEarliestQueryRequest(
                readString(json.fields["task_id"])
            )
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_id" to bamValueOrNull(taskId)
        )
}
