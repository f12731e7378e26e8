/*
 * Describes a request to record a popup event, with user, app version, device and popup action
 * identifiers, mapped to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AppPopupRecordAppPopupRequest(
    /** User ID, serialized as an int64 number */
    val userId: String? = null,
    /** App Version */
    val appVersion: String? = null,
    /** Device ID */
    val deviceId: String? = null,
    /** Popup Action ID */
    val popupActionId: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes under its snake_case key, for example popupActionId under
     * "popup_action_id".
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamInt64NumberOrNull(),
        "app_version" to appVersion.bamValueOrNull(),
        "device_id" to deviceId.bamValueOrNull(),
        "popup_action_id" to popupActionId.bamValueOrNull(),
    )

    companion object {
        // Reading mirrors toJson: user_id goes through readInt64, the counterpart of
        // bamInt64NumberOrNull, while the other three keys are read as strings; a null object
        // returns null.
        fun fromJson(json: BamValue.ObjectValue?): AppPopupRecordAppPopupRequest? {
            if (json == null) return null
            return AppPopupRecordAppPopupRequest(
                json.fields["user_id"].readInt64(),
                json.fields["app_version"].readString(),
                json.fields["device_id"].readString(),
                json.fields["popup_action_id"].readString(),
            )
        }
    }
}
