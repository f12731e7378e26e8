/*
 * Carries the mark-read request parameters (tracking id, claw id and revision) and converts them
 * to and from a BamValue object with snake_case keys. clawId is a String sent through
 * bamInt64NumberOrNull and read back with readInt64, so it round-trips under the same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * topic tracking mark read request。
 */
data class TopicTrackingTopicTrackingMarkReadRequest(
    /** topic tracking id。 */
    val trackingId: String? = null,
    /** claw id。 */
    val clawId: String? = null,
    /** 已读 revision。 */
    val revision: String? = null
) : BamJsonSerializable {

    /** 转成 JSON ObjectValue。 */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tracking_id" to bamValueOrNull(trackingId),
            "claw_id" to bamInt64NumberOrNull(clawId),
            "revision" to bamValueOrNull(revision)
        )
    }

    companion object {
        /** 从 JSON ObjectValue 构造对象。 */
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingMarkReadRequest? {
            // Returns null for a null object, and each field is read from the same key that toJson
            // writes.
            return if (json == null) null else TopicTrackingTopicTrackingMarkReadRequest(
                trackingId = readString(json.fields["tracking_id"]),
                clawId = readInt64(json.fields["claw_id"]),
                revision = readString(json.fields["revision"])
            )
        }
    }

}
