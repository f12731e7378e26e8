/*
 * Holds a calendar recurrence rule and maps it to and from a BamValue object under keys matching
 * the property names. Scalars and list elements are read one field at a time, with every number
 * kept as a Double, while until passes through the int64 helpers in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class CalendarRRule(
    val freq: String? = null,
    val interval: Double? = null,
    val byday: List<String>? = null,
    val bymonthday: List<Double>? = null,
    val bymonth: List<Double>? = null,
    val until: String? = null,
    val count: Double? = null,
    val byhour: List<Double>? = null,
    val byminute: List<Double>? = null,
) : BamJsonSerializable {
    /**
     * until is the one field written through bamInt64NumberOrNull rather than bamValueOrNull,
     * matching readInt64 in fromJson, so changing its type means changing both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "freq" to bamValueOrNull(freq),
        "interval" to bamValueOrNull(interval),
        "byday" to bamValueOrNull(byday),
        "bymonthday" to bamValueOrNull(bymonthday),
        "bymonth" to bamValueOrNull(bymonth),
        "until" to bamInt64NumberOrNull(until),
        "count" to bamValueOrNull(count),
        "byhour" to bamValueOrNull(byhour),
        "byminute" to bamValueOrNull(byminute),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarRRule? {
            // A null object yields null rather than an empty rule.
            json ?: return null
            return CalendarRRule(
                freq = readString(json.fields["freq"]),
                interval = readDouble(json.fields["interval"]),
                byday = readList(json.fields["byday"]) { readString(it) },
                bymonthday = readList(json.fields["bymonthday"]) { readDouble(it) },
                bymonth = readList(json.fields["bymonth"]) { readDouble(it) },
                until = readInt64(json.fields["until"]),
                count = readDouble(json.fields["count"]),
                byhour = readList(json.fields["byhour"]) { readDouble(it) },
                byminute = readList(json.fields["byminute"]) { readDouble(it) },
            )
        }
    }
}
