/*
 * Pairs a list of task nodes under operation_history with one result object under result. Decoding
 * hands the nested values to DeepMindDeepMindTaskNode.fromJson and
 * DeepMindDeepMindResult.fromJson, so key changes in those types carry through here.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeepMindDeepMindSession(
    val operationHistory: List<DeepMindDeepMindTaskNode>? = null,
    val result: DeepMindDeepMindResult? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "operation_history" to bamValueOrNull(operationHistory),
        "result" to bamValueOrNull(result)
    )

    companion object {
        // Result is a single object rather than a list, so it uses readObject directly instead of
        // readList.
        fun fromJson(json: BamValue.ObjectValue?): DeepMindDeepMindSession? =
            json?.let { obj -> DeepMindDeepMindSession(
            operationHistory = readList(obj.fields["operation_history"]) { arr -> readObject(arr) { value -> DeepMindDeepMindTaskNode.fromJson(value) } },
            result = readObject(obj.fields["result"]) { value -> DeepMindDeepMindResult.fromJson(value) }
        ) }
    }
}
