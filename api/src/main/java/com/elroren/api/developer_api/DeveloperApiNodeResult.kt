/*
 * Holds one node's execution result from the developer API and converts it to and from the BAM
 * JSON object model. toJson writes each property under a fixed key, and the companion's fromJson
 * reads the same keys back, so the two key lists must stay identical for a value to round-trip.
 * Nested values are handed off: the status goes through DeveloperApiNodeExeStatus and the token
 * figures through DeveloperApiTokenAndCost.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Node execution result
 */
data class DeveloperApiNodeResult(
    val nodeId: String? = null,
    val nodeType: String? = null,
    val nodeName: String? = null,
    val nodeStatus: DeveloperApiNodeExeStatus? = null,
    val errorInfo: String? = null,
    val input: String? = null,
    val output: String? = null,
    val nodeExeCost: String? = null,
    val tokenAndCost: DeveloperApiTokenAndCost? = null,
    val rawOutput: String? = null,
    val errorLevel: String? = null,
    val index: Double? = null,
    val items: String? = null,
    val maxBatchSize: Double? = null,
    val limitVariable: String? = null,
    val loopVariableLen: Double? = null,
    val batch: String? = null,
    val isBatch: Boolean? = null,
    val logVersion: Double? = null,
    val extra: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are not cased uniformly: NodeType and NodeName start upper-case, and rawOutput is
     * written as raw_output. fromJson reads these exact spellings, so renaming a key on one side
     * only would drop that field on the way back. Every property, null or not, is passed through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "nodeId" to bamValueOrNull(nodeId),
        "NodeType" to bamValueOrNull(nodeType),
        "NodeName" to bamValueOrNull(nodeName),
        "nodeStatus" to bamValueOrNull(nodeStatus),
        "errorInfo" to bamValueOrNull(errorInfo),
        "input" to bamValueOrNull(input),
        "output" to bamValueOrNull(output),
        "nodeExeCost" to bamValueOrNull(nodeExeCost),
        "tokenAndCost" to bamValueOrNull(tokenAndCost),
        "raw_output" to bamValueOrNull(rawOutput),
        "errorLevel" to bamValueOrNull(errorLevel),
        "index" to bamValueOrNull(index),
        "items" to bamValueOrNull(items),
        "maxBatchSize" to bamValueOrNull(maxBatchSize),
        "limitVariable" to bamValueOrNull(limitVariable),
        "loopVariableLen" to bamValueOrNull(loopVariableLen),
        "batch" to bamValueOrNull(batch),
        "isBatch" to bamValueOrNull(isBatch),
        "logVersion" to bamValueOrNull(logVersion),
        "extra" to bamValueOrNull(extra),
    )

    companion object {
        // Each property is read with the helper that matches its declared type. The status field
        // is handed raw to DeveloperApiNodeExeStatus.fromJson, while tokenAndCost is first
        // unwrapped with readObject and then parsed.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeResult? {
            // A null object gives a null result, not a result whose properties are all null.
            if (json == null) return null
            // The keys here mirror toJson one for one; any key in the JSON that is not in this
            // list is ignored.
            return DeveloperApiNodeResult(
                nodeId = readString(json.fields["nodeId"]),
                nodeType = readString(json.fields["NodeType"]),
                nodeName = readString(json.fields["NodeName"]),
                nodeStatus = DeveloperApiNodeExeStatus.fromJson(json.fields["nodeStatus"]),
                errorInfo = readString(json.fields["errorInfo"]),
                input = readString(json.fields["input"]),
                output = readString(json.fields["output"]),
                nodeExeCost = readString(json.fields["nodeExeCost"]),
                tokenAndCost = readObject(json.fields["tokenAndCost"]) { DeveloperApiTokenAndCost.fromJson(it) },
                rawOutput = readString(json.fields["raw_output"]),
                errorLevel = readString(json.fields["errorLevel"]),
                index = readDouble(json.fields["index"]),
                items = readString(json.fields["items"]),
                maxBatchSize = readDouble(json.fields["maxBatchSize"]),
                limitVariable = readString(json.fields["limitVariable"]),
                loopVariableLen = readDouble(json.fields["loopVariableLen"]),
                batch = readString(json.fields["batch"]),
                isBatch = readBoolean(json.fields["isBatch"]),
                logVersion = readDouble(json.fields["logVersion"]),
                extra = readString(json.fields["extra"]),
            )
        }
    }
}
