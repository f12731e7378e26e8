/*
 * Holds a list of CalendarDayInstances under the single key "instances" and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CalendarQueryRangeData(
    val instances: List<CalendarDayInstances>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instances" to instances.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarQueryRangeData? = json?.let {
            CalendarQueryRangeData(
                instances = it.fields["instances"].readList { value -> value.readObject { item -> CalendarDayInstances.fromJson(item) } },
            )
        }
    }
}
