/*
 * Carries popup-check data (a boolean flag, two numeric second counts and an action id) and
 * converts it to and from a BamValue object under matching snake_case keys.
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AppPopupCheckAppPopupData(
    val allowPopup: Boolean? = null,
    val maxBackoffSecond: Double? = null,
    val popupActionId: String? = null,
    val checkFrozenSecond: Double? = null,
) : BamJsonSerializable {
    /**
     * Writes exactly the four keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "allow_popup" to bamValueOrNull(allowPopup),
        "max_backoff_second" to bamValueOrNull(maxBackoffSecond),
        "popup_action_id" to bamValueOrNull(popupActionId),
        "check_frozen_second" to bamValueOrNull(checkFrozenSecond),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AppPopupCheckAppPopupData? {
            // Only a null object gives a null result. Both second counts are read with readDouble,
            // so they can hold fractional values.
            if (json == null) return null
            return AppPopupCheckAppPopupData(
                allowPopup = readBoolean(json.fields["allow_popup"]),
                maxBackoffSecond = readDouble(json.fields["max_backoff_second"]),
                popupActionId = readString(json.fields["popup_action_id"]),
                checkFrozenSecond = readDouble(json.fields["check_frozen_second"]),
            )
        }
    }
}
