/*
 * Holds one audit task's callback result and converts it to and from a BamValue object keyed by
 * snake_case field names. toJson and fromJson mirror each other. Nested verify results go through
 * ProductAuditCallbackVerifyResult, and the task mode goes through its enum lookup.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a callback that carries any subset of the fields can still
 * be represented.
 */
data class ProductAuditCallbackTaskResult(
    val taskId: String? = null,
    val objectId: String? = null,
    val objectVersion: Double? = null,
    val mergedResult: ProductAuditCallbackVerifyResult? = null,
    val verifyResults: List<ProductAuditCallbackVerifyResult>? = null,
    val currentTurn: Double? = null,
    val objectData: String? = null,
    val taskMode: ProductAuditCallbackTaskMode? = null,
    val hasNextTurn: Double? = null,
    val createTime: String? = null,
) : BamJsonSerializable {
    /**
     * taskId and createTime are held as strings but written out as int64 numbers; every other
     * field goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamInt64NumberOrNull(taskId),
        "object_id" to bamValueOrNull(objectId),
        "object_version" to bamValueOrNull(objectVersion),
        "merged_result" to bamValueOrNull(mergedResult),
        "verify_results" to bamValueOrNull(verifyResults),
        "current_turn" to bamValueOrNull(currentTurn),
        "object_data" to bamValueOrNull(objectData),
        "task_mode" to bamValueOrNull(taskMode),
        "has_next_turn" to bamValueOrNull(hasNextTurn),
        "create_time" to bamInt64NumberOrNull(createTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductAuditCallbackTaskResult? {
            // A null object yields a null result rather than an empty instance.
            val obj = json ?: return null
            // verify_results is read as a list, and each item is unwrapped as an object and then
            // parsed. task_mode goes through ProductAuditCallbackTaskMode.fromJson, so an unknown
            // mode code becomes null.
            return ProductAuditCallbackTaskResult(
                taskId = readInt64(obj.fields["task_id"]),
                objectId = readString(obj.fields["object_id"]),
                objectVersion = readDouble(obj.fields["object_version"]),
                mergedResult = readObject(obj.fields["merged_result"]) { value -> ProductAuditCallbackVerifyResult.fromJson(value) },
                verifyResults = readList(obj.fields["verify_results"]) { value -> readObject(value) { item -> ProductAuditCallbackVerifyResult.fromJson(item) } },
                currentTurn = readDouble(obj.fields["current_turn"]),
                objectData = readString(obj.fields["object_data"]),
                taskMode = ProductAuditCallbackTaskMode.fromJson(obj.fields["task_mode"]),
                hasNextTurn = readDouble(obj.fields["has_next_turn"]),
                createTime = readInt64(obj.fields["create_time"]),
            )
        }
    }
}
