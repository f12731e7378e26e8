/*
 * Holds the data payload of a popup-record reply: a single number written to and read from the
 * "check_frozen_second" key.
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class AppPopupRecordAppPopupData(
    val checkFrozenSecond: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "check_frozen_second" to checkFrozenSecond.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AppPopupRecordAppPopupData? {
            // Null input yields null, not an instance with checkFrozenSecond left unset.
            if (json == null) return null
            return AppPopupRecordAppPopupData(
                json.fields["check_frozen_second"].readDouble(),
            )
        }
    }
}
