/*
 * Holds a top post's active window as begin and end times in seconds, kept as strings but written
 * and read as int64 values under "begin_time_second" and "end_time_second".
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiTopPostConfig(
    val beginTimeSecond: String? = null,
    val endTimeSecond: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "begin_time_second" to bamInt64NumberOrNull(beginTimeSecond),
        "end_time_second" to bamInt64NumberOrNull(endTimeSecond)
    )

    companion object {
        // Each bound is read on its own, so one may be null while the other is set.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiTopPostConfig? = if (json == null) null else AdminApiTopPostConfig(
            readInt64(json.fields["begin_time_second"]),
            readInt64(json.fields["end_time_second"])
        )

    }
}
