/*
 * Carries a user's report about an event or one of its parts, and converts it to and from a
 * BamValue JSON object under snake_case keys. The report reason and target kind go through the
 * EventsReportType and EventsReportTargetType wire enums. The ids and the description are plain
 * strings.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventsReport(val reportType: EventsReportType? = null, val reportDesc: String? = null, val reportTargetType: EventsReportTargetType? = null, val eventId: String? = null, val eventVersionId: String? = null, val targetId: String? = null) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject("report_type" to bamValueOrNull(reportType), "report_desc" to bamValueOrNull(reportDesc), "report_target_type" to bamValueOrNull(reportTargetType), "event_id" to bamValueOrNull(eventId), "event_version_id" to bamValueOrNull(eventVersionId), "target_id" to bamValueOrNull(targetId))

        companion object {
            fun fromJson(json: BamValue.ObjectValue?): EventsReport? {
                // A null object gives null rather than an empty report.
                if (json == null) return null
                // An absent or unrecognised report_type or report_target_type becomes null through
                // the enum lookup instead of stopping the read, so the other fields still fill.
                return EventsReport(reportType = EventsReportType.fromJson(json.fields["report_type"]), reportDesc = readString(json.fields["report_desc"]), reportTargetType = EventsReportTargetType.fromJson(json.fields["report_target_type"]), eventId = readString(json.fields["event_id"]), eventVersionId = readString(json.fields["event_version_id"]), targetId = readString(json.fields["target_id"]))
            }
        }
    }
