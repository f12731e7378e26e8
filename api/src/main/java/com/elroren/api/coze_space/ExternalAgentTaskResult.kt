/*
 * Carries a task's result status string and its list of result items, read from and written to a
 * BAM object under result_status and results. Each item is parsed by
 * ExternalAgentTaskResultItem.fromJson, and a null input object gives a null result.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExternalAgentTaskResult(
    val resultStatus: String? = null,
    val results: List<ExternalAgentTaskResultItem>? = null,
) : BamJsonSerializable {
    /**
     * Both properties go through bamValueOrNull; how the results list is encoded rests with that
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "result_status" to bamValueOrNull(resultStatus),
            "results" to bamValueOrNull(results),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExternalAgentTaskResult? {
            if (json == null) return null
            return ExternalAgentTaskResult(
                resultStatus = json.fields["result_status"].readString(),
                results = json.fields["results"].readList { it.readObject { item -> ExternalAgentTaskResultItem.fromJson(item) } },
            )
        }
    }
}
