/*
 * Request body for fetching user settings, carrying one optional flag that toJson writes and
 * fromJson reads under the same JSON key, with_check_user.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CozeUserCozeGetUserSettingRequest(
    val withCheckUser: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "with_check_user" to withCheckUser.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeGetUserSettingRequest? {
            // A null object gives a null request rather than one with a null flag, so callers can
            // tell a missing body from an empty one.
            if (json == null) return null
            return CozeUserCozeGetUserSettingRequest(withCheckUser = readBoolean(json.fields["with_check_user"]))
        }
    }
}
