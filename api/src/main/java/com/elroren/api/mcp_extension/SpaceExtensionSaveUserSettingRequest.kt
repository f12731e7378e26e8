/*
 * Pairs an extension id with a nested user-setting object for a request body. Properties map to
 * the snake_case keys extension_id and user_setting. Decoding passes the nested object to
 * SpaceExtensionUserSetting.fromJson, so that class owns the nested setting's layout.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SpaceExtensionSaveUserSettingRequest(
    val extensionId: String? = null,
    val userSetting: SpaceExtensionUserSetting? = null,
) : BamJsonSerializable {
    /**
     * userSetting goes to bamValueOrNull as a whole object, so its fields are encoded by that
     * helper rather than here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_id" to extensionId.bamValueOrNull(),
        "user_setting" to userSetting.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionSaveUserSettingRequest? =
            json?.let {
            // The nested setting goes through readObject with a lambda, and
            // SpaceExtensionUserSetting.fromJson receives whatever readObject passes as it rather
            // than the raw field.
            SpaceExtensionSaveUserSettingRequest(
                extensionId = readString(json.fields["extension_id"]),
                userSetting = readObject(json.fields["user_setting"]) { SpaceExtensionUserSetting.fromJson(it) },
            )
        }
    }
}
