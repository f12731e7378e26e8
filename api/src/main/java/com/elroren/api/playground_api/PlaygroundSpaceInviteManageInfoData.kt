/*
 * Wraps one page of invite entries together with a total and a has_more flag. fromJson decodes
 * each list element into PlaygroundSpaceInviteManageInfo via readList and readObject. toJson
 * writes the same three keys back.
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

/**
 * total is held as a Double because it is read with readDouble, so callers who want a count must
 * convert it.
 */
data class PlaygroundSpaceInviteManageInfoData(
    val spaceInviteManageInfoList: List<PlaygroundSpaceInviteManageInfo>? = null,
    val total: Double? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_invite_manage_info_list" to bamValueOrNull(spaceInviteManageInfoList),
            "total" to bamValueOrNull(total),
            "has_more" to bamValueOrNull(hasMore),
        )
    }

    companion object {
        /**
         * A null object gives null. Each list element is unwrapped by readObject before being
         * handed to PlaygroundSpaceInviteManageInfo.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceInviteManageInfoData? = json?.let {
            PlaygroundSpaceInviteManageInfoData(
                spaceInviteManageInfoList = readList(json.fields["space_invite_manage_info_list"]) { listValue -> readObject(listValue) { objValue -> PlaygroundSpaceInviteManageInfo.fromJson(objValue) } },
                total = readDouble(json.fields["total"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
