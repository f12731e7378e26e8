/*
 * Holds the parameters of a topic-tracking timeline request and converts them to and from a
 * BamValue object. toJson and the companion fromJson use the same snake_case keys, so a key
 * renamed in one method must be renamed in the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class TopicTrackingTopicTrackingTimelineRequest(
    /** 跟踪话题 ID。 */
    public val trackingId: String? = null,
    /** 时间线最大返回数量。 */
    public val limit: Double? = null,
    /** 历史时间线分页游标。 */
    public val cursor: String? = null,
    /** 龙虾 ID。 */
    public val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * clawId is a String here, yet it is written with bamInt64NumberOrNull and read back with
     * readInt64, so it travels as a 64-bit number rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tracking_id" to trackingId.bamValueOrNull(),
        "limit" to limit.bamValueOrNull(),
        "cursor" to cursor.bamValueOrNull(),
        "claw_id" to clawId.bamInt64NumberOrNull(),
    )

    public companion object {
        public fun fromJson(
            json: BamValue.ObjectValue?,
        ): TopicTrackingTopicTrackingTimelineRequest? {
            // A null object gives a null request, not a request with every field unset.
            json ?: return null
            return TopicTrackingTopicTrackingTimelineRequest(
                trackingId = json.fields["tracking_id"].readString(),
                limit = json.fields["limit"].readDouble(),
                cursor = json.fields["cursor"].readString(),
                clawId = json.fields["claw_id"].readInt64(),
            )
        }
    }
}
