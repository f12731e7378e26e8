/*
 * Bundles the latest tracking state (a schema tag, the topic, the latest run, the briefing and the
 * event list) and converts it to and from a BamValue object. Decoding hands each nested object to
 * its own type's fromJson through readObject. The events list reuses
 * TopicTrackingTopicTrackingEvent.fromJson for each element, so the nested types' key names and
 * rules also govern this one.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 最新追踪态数据。
 */
public data class TopicTrackingTopicTrackingLatestData(
    /**
     * 数据结构标识。
     */
    val schema: String? = null,

    /**
     * 当前追踪主题。
     */
    val topic: TopicTrackingTopicTrackingTopic? = null,

    /**
     * 最新执行信息。
     */
    val latestRun: TopicTrackingTopicTrackingLatestRun? = null,

    /**
     * 最新简报。
     */
    val briefing: TopicTrackingTopicTrackingBriefing? = null,

    /**
     * 最新事件列表。
     */
    val events: List<TopicTrackingTopicTrackingEvent>? = null
) : BamJsonSerializable {

    /**
     * latestRun uses the key latest_run, and every other key matches its property name.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "schema" to bamValueOrNull(schema),
            "topic" to bamValueOrNull(topic),
            "latest_run" to bamValueOrNull(latestRun),
            "briefing" to bamValueOrNull(briefing),
            "events" to bamValueOrNull(events)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingLatestData? {
            // A null input returns null rather than an object with every field empty.
            json ?: return null
            return TopicTrackingTopicTrackingLatestData(
                schema = readString(json.fields["schema"]),
                topic = readObject(json.fields["topic"]) { TopicTrackingTopicTrackingTopic.fromJson(it) },
                latestRun = readObject(json.fields["latest_run"]) { TopicTrackingTopicTrackingLatestRun.fromJson(it) },
                briefing = readObject(json.fields["briefing"]) { TopicTrackingTopicTrackingBriefing.fromJson(it) },
                events = readList(json.fields["events"]) { element -> readObject(element) { TopicTrackingTopicTrackingEvent.fromJson(it) } }
            )
        }
    }
}
