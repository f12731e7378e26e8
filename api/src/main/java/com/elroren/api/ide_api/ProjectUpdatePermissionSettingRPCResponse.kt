/*
 * Wraps an optional ProjectPermissionSetting under the key data. toJson writes it with
 * bamValueOrNull, and fromJson rebuilds it by passing the data field through readObject to
 * ProjectPermissionSetting's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectUpdatePermissionSettingRPCResponse(
    val data: com.elroren.api.ide_api.ProjectPermissionSetting? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdatePermissionSettingRPCResponse? {
            if (json == null) {
                // A null input gives a null response instead of an empty one.
                return null
            }
            return ProjectUpdatePermissionSettingRPCResponse(
                data = json.fields["data"].readObject(com.elroren.api.ide_api.ProjectPermissionSetting.Companion::fromJson)
            )
        }
    }
}
