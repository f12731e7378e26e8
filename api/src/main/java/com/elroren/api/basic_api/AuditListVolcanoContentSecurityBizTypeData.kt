/*
 * Wraps the list of content security biz type entries under the key "biz_type_list", with the same
 * layout as AuditListVolcanoAppIDData.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AuditListVolcanoContentSecurityBizTypeData(
    val bizTypeList: List<AuditVolcanoContentSecurityBizTypeInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "biz_type_list" to bizTypeList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditListVolcanoContentSecurityBizTypeData? {
            if (json == null) return null
            return AuditListVolcanoContentSecurityBizTypeData(
                bizTypeList = json.fields["biz_type_list"].readList { it.readObject { entry -> AuditVolcanoContentSecurityBizTypeInfo.fromJson(entry) } },
            )
        }
    }
}
