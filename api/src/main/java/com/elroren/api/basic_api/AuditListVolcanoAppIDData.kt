/*
 * Wraps a list of app ID info entries, which is written to and read from the key "app_id_list".
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AuditListVolcanoAppIDData(
    val appIdList: List<AuditVolcanoAppIDInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id_list" to appIdList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditListVolcanoAppIDData? {
            if (json == null) return null
            return AuditListVolcanoAppIDData(
                appIdList = json.fields["app_id_list"].readList { it.readObject { entry -> AuditVolcanoAppIDInfo.fromJson(entry) } },
            )
        }
    }
}
