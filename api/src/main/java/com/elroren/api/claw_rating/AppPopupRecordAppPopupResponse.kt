/*
 * Carries the reply to recording a popup as a numeric code, a message and an
 * AppPopupRecordAppPopupData payload, converting to and from a BamValue object keyed by "code",
 * "msg" and "data".
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AppPopupRecordAppPopupResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AppPopupRecordAppPopupData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // readObject hands the nested "data" object to AppPopupRecordAppPopupData.fromJson. A null
        // json yields a null response.
        fun fromJson(json: BamValue.ObjectValue?): AppPopupRecordAppPopupResponse? {
            if (json == null) return null
            return AppPopupRecordAppPopupResponse(
                json.fields["code"].readDouble(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { AppPopupRecordAppPopupData.fromJson(it) },
            )
        }
    }
}
