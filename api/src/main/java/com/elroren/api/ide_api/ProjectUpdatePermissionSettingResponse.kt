/*
 * Models a reply that carries a ProjectPermissionSetting together with a numeric code and a
 * message. It converts all three to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUpdatePermissionSettingResponse(
    val data: com.elroren.api.ide_api.ProjectPermissionSetting? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdatePermissionSettingResponse? {
            if (json == null) {
                return null
            }
            // The data field is rebuilt through readObject and ProjectPermissionSetting's
            // fromJson. The code field is read as a Double, so an integral code such as 0 comes
            // back as 0.0.
            return ProjectUpdatePermissionSettingResponse(
                data = json.fields["data"].readObject(com.elroren.api.ide_api.ProjectPermissionSetting.Companion::fromJson),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
