/*
 * Wraps a topic-tracking timeline response, made of a data payload plus code and msg, and maps it
 * to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TopicTrackingTopicTrackingTimelineResponse(
    /** 数据 */
    public val data: TopicTrackingTopicTrackingTimelineData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(
            json: BamValue.ObjectValue?,
        ): TopicTrackingTopicTrackingTimelineResponse? {
            // A null object returns null instead of an empty response.
            json ?: return null
            // The nested data object goes through readObject to
            // TopicTrackingTopicTrackingTimelineData.fromJson, so its own keys are parsed in that
            // class and not here.
            return TopicTrackingTopicTrackingTimelineResponse(
                data = json.fields["data"].readObject { value ->
                    TopicTrackingTopicTrackingTimelineData.fromJson(value)
                },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
