package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Topic tracking subscription.
 *
 * @property trackingId Tracking id.
 * @property title Topic title.
 * @property definition Topic definition.
 * @property lifecycle Lifecycle value.
 * @property frequency Frequency code.
 * @property frequencyLabel Human-readable frequency label.
 * @property schedule Schedule object.
 * @property health Tracking health state.
 * @property unreadCount Number of unread briefings.
 * @property totalEventCount Total event count, serialized as an int64 number.
 * @property latestRun Latest run summary.
 * @property latestBriefing Latest briefing summary.
 * @property compatibilityState Compatibility state.
 * @property revision Revision token.
 * @property readCursor Read cursor, serialized as an int64 number.
 */
data class TopicTrackingTopicTrackingSubscription(
    val trackingId: String? = null,
    val title: String? = null,
    val definition: String? = null,
    val lifecycle: String? = null,
    val frequency: String? = null,
    val frequencyLabel: String? = null,
    val schedule: TopicTrackingTopicTrackingSchedule? = null,
    val health: String? = null,
    val unreadCount: Double? = null,
    val totalEventCount: String? = null,
    val latestRun: TopicTrackingTopicTrackingLatestRun? = null,
    val latestBriefing: TopicTrackingTopicTrackingBriefingSummary? = null,
    val compatibilityState: String? = null,
    val revision: String? = null,
    val readCursor: String? = null,
) : BamJsonSerializable {
    /**
     * Each key must match the one fromJson reads, or that field is lost on a round trip. The two
     * counters held as strings are written through the int64 helper rather than bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "tracking_id" to bamValueOrNull(trackingId),
            "title" to bamValueOrNull(title),
            "definition" to bamValueOrNull(definition),
            "lifecycle" to bamValueOrNull(lifecycle),
            "frequency" to bamValueOrNull(frequency),
            "frequency_label" to bamValueOrNull(frequencyLabel),
            "schedule" to bamValueOrNull(schedule),
            "health" to bamValueOrNull(health),
            "unread_count" to bamValueOrNull(unreadCount),
            "total_event_count" to bamInt64NumberOrNull(totalEventCount),
            "latest_run" to bamValueOrNull(latestRun),
            "latest_briefing" to bamValueOrNull(latestBriefing),
            "compatibility_state" to bamValueOrNull(compatibilityState),
            "revision" to bamValueOrNull(revision),
            "read_cursor" to bamInt64NumberOrNull(readCursor),
        )

    companion object {
        // A null object yields null rather than a subscription with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingSubscription? =
            json?.let {
                // totalEventCount and readCursor are read back with readInt64 into strings,
                // pairing with the int64 writer in toJson. Change both sides together. unreadCount
                // goes through readDouble instead, so it stays a Double on both sides. The
                // schedule, latest run and latest briefing objects are each decoded by their own
                // type's fromJson.
                TopicTrackingTopicTrackingSubscription(
                    trackingId = it.fields["tracking_id"].readString(),
                    title = it.fields["title"].readString(),
                    definition = it.fields["definition"].readString(),
                    lifecycle = it.fields["lifecycle"].readString(),
                    frequency = it.fields["frequency"].readString(),
                    frequencyLabel = it.fields["frequency_label"].readString(),
                    schedule = it.fields["schedule"].readObject { value -> TopicTrackingTopicTrackingSchedule.fromJson(value) },
                    health = it.fields["health"].readString(),
                    unreadCount = it.fields["unread_count"].readDouble(),
                    totalEventCount = it.fields["total_event_count"].readInt64(),
                    latestRun = it.fields["latest_run"].readObject { value -> TopicTrackingTopicTrackingLatestRun.fromJson(value) },
                    latestBriefing = it.fields["latest_briefing"].readObject { value -> TopicTrackingTopicTrackingBriefingSummary.fromJson(value) },
                    compatibilityState = it.fields["compatibility_state"].readString(),
                    revision = it.fields["revision"].readString(),
                    readCursor = it.fields["read_cursor"].readInt64(),
                )
            }
    }
}
