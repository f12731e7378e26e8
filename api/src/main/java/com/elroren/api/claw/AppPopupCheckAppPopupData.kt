/*
 * Holds four optional popup-check values: an allow_popup flag, a popup action id, and two counts
 * in seconds, max_backoff_second and check_frozen_second. toJson and fromJson share one set of
 * snake_case keys. Because every field is nullable, a null allowPopup stays distinct from false,
 * and callers have to handle that case.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AppPopupCheckAppPopupData(
    val allowPopup: Boolean? = null,
    val maxBackoffSecond: Double? = null,
    val popupActionId: String? = null,
    val checkFrozenSecond: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "allow_popup" to bamValueOrNull(allowPopup),
        "max_backoff_second" to bamValueOrNull(maxBackoffSecond),
        "popup_action_id" to bamValueOrNull(popupActionId),
        "check_frozen_second" to bamValueOrNull(checkFrozenSecond),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AppPopupCheckAppPopupData? = json?.let {
            AppPopupCheckAppPopupData(
                allowPopup = readBoolean(it.fields["allow_popup"]),
                maxBackoffSecond = readDouble(it.fields["max_backoff_second"]),
                popupActionId = readString(it.fields["popup_action_id"]),
                checkFrozenSecond = readDouble(it.fields["check_frozen_second"]),
            )
        }
    }
}
