/*
 * Describes one topic tracking run (id, status, result, event count, delivery flag and update
 * time) and maps it to and from a BamValue object with snake_case keys. toJson and fromJson pair
 * up key by key, so a round trip keeps every field. updatedAt is held as a String, but it crosses
 * the JSON boundary through the int64 helpers on both sides.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * topic tracking latest run。
 */
data class TopicTrackingTopicTrackingLatestRun(
    /** topic tracking run id。 */
    val runId: String? = null,
    /** topic tracking run 状态。 */
    val status: String? = null,
    /** topic tracking run 结果。 */
    val result: String? = null,
    /** 当前事件数。 */
    val eventCount: Double? = null,
    /** 是否可用于交付。 */
    val legalForDelivery: Boolean? = null,
    /** 最后更新时间。 */
    val updatedAt: String? = null
) : BamJsonSerializable {

    /** 转成 JSON ObjectValue。 */
    override fun toJson(): BamValue.ObjectValue {
        // updated_at goes through bamInt64NumberOrNull instead of bamValueOrNull, so this String
        // field is written by the int64 helper while the others are passed as they are.
        return bamObject(
            "run_id" to bamValueOrNull(runId),
            "status" to bamValueOrNull(status),
            "result" to bamValueOrNull(result),
            "event_count" to bamValueOrNull(eventCount),
            "legal_for_delivery" to bamValueOrNull(legalForDelivery),
            "updated_at" to bamInt64NumberOrNull(updatedAt)
        )
    }

    companion object {
        /** 从 JSON ObjectValue 构造对象。 */
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingLatestRun? {
            // Null input gives null, and updated_at is read with readInt64 to match how toJson
            // writes it.
            return if (json == null) null else TopicTrackingTopicTrackingLatestRun(
                runId = readString(json.fields["run_id"]),
                status = readString(json.fields["status"]),
                result = readString(json.fields["result"]),
                eventCount = readDouble(json.fields["event_count"]),
                legalForDelivery = readBoolean(json.fields["legal_for_delivery"]),
                updatedAt = readInt64(json.fields["updated_at"])
            )
        }
    }

}
