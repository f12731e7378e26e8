/*
 * Carries the reply to a popup check as a numeric code, a message and a nested data object, and
 * converts it to and from a BamValue object keyed by "code", "msg" and "data".
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AppPopupCheckAppPopupResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AppPopupCheckAppPopupData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AppPopupCheckAppPopupResponse? {
            // A null input gives a null response rather than an empty one, so callers must handle
            // null.
            if (json == null) return null
            return AppPopupCheckAppPopupResponse(
                json.fields["code"].readDouble(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { AppPopupCheckAppPopupData.fromJson(it) },
            )
        }
    }
}
