/*
 * Pairs an extension id with a nested SpaceExtensionUserSetting as a request body. toJson writes
 * them under the snake_case keys "extension_id" and "user_setting". fromJson reads the same keys
 * back and hands the nested value to SpaceExtensionUserSetting.fromJson.
 */
package com.elroren.api.mcp_extension_mobile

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
     * The wire keys differ from the property names, so renaming a key means changing it here and
     * in fromJson together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_id" to extensionId.bamValueOrNull(),
        "user_setting" to userSetting.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionSaveUserSettingRequest? = json?.let {
            SpaceExtensionSaveUserSettingRequest(
                extensionId = it.fields["extension_id"].readString(),
                userSetting = it.fields["user_setting"].readObject { value -> SpaceExtensionUserSetting.fromJson(value) },
            )
        }
    }
}
