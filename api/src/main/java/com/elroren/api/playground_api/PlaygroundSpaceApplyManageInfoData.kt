/*
 * Wraps one page of space applications with a total and a has_more flag, serializing through the
 * same BamValue helpers and delegating each list element to
 * PlaygroundSpaceApplyManageInfo.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundSpaceApplyManageInfoData(
    val spaceApplyManageInfoList: List<PlaygroundSpaceApplyManageInfo>? = null,
    val total: Double? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_apply_manage_info_list" to spaceApplyManageInfoList.bamValueOrNull(),
            "total" to total.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull()
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceApplyManageInfoData? = json?.let {
            PlaygroundSpaceApplyManageInfoData(
                spaceApplyManageInfoList = json.fields["space_apply_manage_info_list"].readList { element ->
                    element.readObject { PlaygroundSpaceApplyManageInfo.fromJson(it) }
                },
                total = json.fields["total"].readDouble(),
                hasMore = json.fields["has_more"].readBoolean()
            )
        }
    }
}
