/*
 * Carries a user-setting response made of a map of setting values, a numeric code and a message,
 * and converts it to and from a BamValue object. toJson writes the same three keys that fromJson
 * reads (user_setting_map, code, msg), so the two directions stay in step only if both are edited
 * together.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class SpaceExtensionMGetUserSettingResponse(
    val userSettingMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("user_setting_map" to bamValueOrNull(userSettingMap), "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))
    companion object {
        // A null object yields null; otherwise each key is read on its own, so a missing key
        // affects only its own property.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionMGetUserSettingResponse? {
        if (json == null) return null
        return SpaceExtensionMGetUserSettingResponse(
        readJsonObject(json.fields["user_setting_map"]), 
        readDouble(json.fields["code"]), 
        readString(json.fields["msg"])
        )

    }
    }
}
