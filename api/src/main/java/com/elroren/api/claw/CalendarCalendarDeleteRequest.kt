/*
 * Converts a delete call's uid, instance start and claw id to and from a BamValue object, using
 * snake_case keys; toJson and fromJson share the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class CalendarCalendarDeleteRequest(
    public val uid: String? = null,
    public val instanceStart: String? = null,
    public val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * instanceStart stays a String in Kotlin but is written as an int64 number, and readInt64
     * turns it back into a String when parsing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uid" to bamValueOrNull(uid),
        "instance_start" to bamInt64NumberOrNull(instanceStart),
        "claw_id" to bamValueOrNull(clawId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CalendarCalendarDeleteRequest? = if (json == null) null else CalendarCalendarDeleteRequest(
            readString(json.fields["uid"]),
            readInt64(json.fields["instance_start"]),
            readString(json.fields["claw_id"]),
        )
    }
}
