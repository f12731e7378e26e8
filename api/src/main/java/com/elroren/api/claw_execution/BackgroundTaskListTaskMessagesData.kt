/*
 * Holds one page of background task event records, plus the next_cursor and has_more values. It is
 * the data part of BackgroundTaskListTaskMessagesResponse.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BackgroundTaskListTaskMessagesData(val events: List<BackgroundTaskEventRecord>? = null, val nextCursor: String? = null, val hasMore: Boolean? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): BackgroundTaskListTaskMessagesData? {
            if (json == null) return null
            // Each element of events is read as an object and parsed by
            // BackgroundTaskEventRecord.fromJson. readList and readObject take the conversion as a
            // lambda, the same pattern the response types use for their data field.
            return BackgroundTaskListTaskMessagesData(events = readList(json.fields["events"]) { readObject(it) { BackgroundTaskEventRecord.fromJson(it) } }, nextCursor = readString(json.fields["next_cursor"]), hasMore = readBoolean(json.fields["has_more"]))
        }
    }

    override fun toJson(): ObjectValue = bamObject("events" to bamValueOrNull(this.events), "next_cursor" to bamValueOrNull(this.nextCursor), "has_more" to bamValueOrNull(this.hasMore))
}
