/*
 * Models the progress of one workflow execution and converts it to and from a BamValue object.
 * toJson and fromJson use the same nine key names, so a change to a key must be made in both.
 * Nested values are built by their own types: node results as a list of objects, token-and-cost as
 * an object, and the two status fields through their own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetWorkFlowProcessData(
    val workFlowId: String? = null,
    val executeId: String? = null,
    val executeStatus: DeveloperApiWorkflowExeStatus? = null,
    val nodeResults: List<DeveloperApiNodeResult>? = null,
    val rate: String? = null,
    val exeHistoryStatus: DeveloperApiWorkflowExeHistoryStatus? = null,
    val workflowExeCost: String? = null,
    val tokenAndCost: DeveloperApiTokenAndCost? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Every property, including the list and the nested objects, goes through bamValueOrNull,
        // so all nine key pairs are handed to bamObject whatever their values.
        return bamObject(
            "workFlowId" to bamValueOrNull(workFlowId),
            "executeId" to bamValueOrNull(executeId),
            "executeStatus" to bamValueOrNull(executeStatus),
            "nodeResults" to bamValueOrNull(nodeResults),
            "rate" to bamValueOrNull(rate),
            "exeHistoryStatus" to bamValueOrNull(exeHistoryStatus),
            "workflowExeCost" to bamValueOrNull(workflowExeCost),
            "tokenAndCost" to bamValueOrNull(tokenAndCost),
            "reason" to bamValueOrNull(reason),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkFlowProcessData? {
            return when (json) {
                // executeStatus and exeHistoryStatus receive the raw field value. nodeResults is
                // first read as a list, and each element is then read as an object before
                // DeveloperApiNodeResult.fromJson sees it.
                null -> null
                else -> DeveloperApiGetWorkFlowProcessData(
                    workFlowId = readString(json.fields["workFlowId"]),
                    executeId = readString(json.fields["executeId"]),
                    executeStatus = DeveloperApiWorkflowExeStatus.fromJson(json.fields["executeStatus"]),
                    nodeResults = readList(json.fields["nodeResults"]) { json ->
                        readObject(json) { json ->
                            DeveloperApiNodeResult.fromJson(json)
                        }
                    },
                    rate = readString(json.fields["rate"]),
                    exeHistoryStatus = DeveloperApiWorkflowExeHistoryStatus.fromJson(json.fields["exeHistoryStatus"]),
                    workflowExeCost = readString(json.fields["workflowExeCost"]),
                    tokenAndCost = readObject(json.fields["tokenAndCost"]) { json ->
                        DeveloperApiTokenAndCost.fromJson(json)
                    },
                    reason = readString(json.fields["reason"]),
                )
            }
        }
    }
}
