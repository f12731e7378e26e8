/*
 * Converts a space-list reply between the Bam JSON tree and a data class. toJson writes each
 * property under a snake_case key, and the companion fromJson reads those same keys back. Each bot
 * space entry is decoded through DeveloperApiBotSpace.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSpaceListResponse(
    val code: String? = null,
    val msg: String? = null,
    val botSpaceList: List<DeveloperApiBotSpace>? = null,
    val hasPersonalSpace: Boolean? = null,
    val teamSpaceNum: Double? = null,
    val maxTeamSpaceNum: Double? = null,
) : BamJsonSerializable {
    /**
     * The code property is a String but is emitted through bamInt64NumberOrNull, so it goes out as
     * a 64-bit integer value rather than text.
     */
    override fun toJson() = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "bot_space_list" to bamValueOrNull(botSpaceList),
        "has_personal_space" to bamValueOrNull(hasPersonalSpace),
        "team_space_num" to bamValueOrNull(teamSpaceNum),
        "max_team_space_num" to bamValueOrNull(maxTeamSpaceNum)
    )

    companion object {
        // A null object yields null, not an empty response. readInt64 gives a String here,
        // matching code, and readObject unwraps each bot_space_list element before
        // DeveloperApiBotSpace.fromJson builds it.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceListResponse? = if (json == null) null else DeveloperApiSpaceListResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            botSpaceList = readList(json.fields["bot_space_list"]) { value -> readObject(value) { DeveloperApiBotSpace.fromJson(it) } },
            hasPersonalSpace = readBoolean(json.fields["has_personal_space"]),
            teamSpaceNum = readDouble(json.fields["team_space_num"]),
            maxTeamSpaceNum = readDouble(json.fields["max_team_space_num"])
        )
    }
}
