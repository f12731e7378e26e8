/*
 * Converts the app-info payload to and from BamValue objects. toJson writes the update and the
 * agent list under snake_case keys, and fromJson rebuilds each nested object through that type's
 * own fromJson, so both directions must use the same key names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MobileGetAppInfoData(
    val appUpdate: MobileAppUpdateData? = null,
    val expertAgent: List<MobileAppAgentData>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_update" to bamValueOrNull(appUpdate),
        "expert_agent" to bamValueOrNull(expertAgent),
    )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): MobileGetAppInfoData? {
            val json = value ?: return null
            return MobileGetAppInfoData(
                appUpdate = readObject(json.fields["app_update"]) { MobileAppUpdateData.fromJson(it) },
                expertAgent = readList(json.fields["expert_agent"]) { readObject(it) { value -> MobileAppAgentData.fromJson(value) } },
            )
        }
    }
}
