/*
 * Holds the reply to a permission-setting update: the resulting ProjectPermissionSetting under
 * data, plus a numeric code and a message. fromJson decodes the nested data object through
 * ProjectPermissionSetting.fromJson, and toJson writes the same three keys back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectUpdatePermissionSettingResponse(
    public val data: ProjectPermissionSetting? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUpdatePermissionSettingResponse? {
            if (json == null) return null
            // code is typed Double, so a status such as 0 is held as 0.0.
            return ProjectUpdatePermissionSettingResponse(
                data = json.fields["data"].readObject { ProjectPermissionSetting.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
