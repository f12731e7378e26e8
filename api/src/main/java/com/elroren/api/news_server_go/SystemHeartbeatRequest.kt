/*
 * Holds a heartbeat request and converts it to and from a BamValue object with snake_case keys.
 * Its fields are those of the recover request, except that reportTime replaces timerStartTime.
 * duration, reportTime and durationNew are kept as String but written through bamInt64NumberOrNull
 * and read through readInt64.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SystemHeartbeatRequest(
    val duration: String? = null,
    val reportTime: String? = null,
    val timerId: String? = null,
    val durationNew: String? = null,
    val os: String? = null,
    val osVersion: String? = null,
    val deviceModel: String? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must be the same ones fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "duration" to bamInt64NumberOrNull(duration),
        "report_time" to bamInt64NumberOrNull(reportTime),
        "timer_id" to bamValueOrNull(timerId),
        "duration_new" to bamInt64NumberOrNull(durationNew),
        "os" to bamValueOrNull(os),
        "os_version" to bamValueOrNull(osVersion),
        "device_model" to bamValueOrNull(deviceModel),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemHeartbeatRequest? {
            if (json == null) return null
            // The arguments are positional and all String?, so they must stay in constructor
            // order; reordering compiles silently. Absent keys pass a null lookup to the reader.
            return SystemHeartbeatRequest(
                readInt64(json.fields["duration"]),
                readInt64(json.fields["report_time"]),
                readString(json.fields["timer_id"]),
                readInt64(json.fields["duration_new"]),
                readString(json.fields["os"]),
                readString(json.fields["os_version"]),
                readString(json.fields["device_model"]),
            )
        }
    }
}
