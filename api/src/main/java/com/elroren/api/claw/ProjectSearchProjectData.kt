/*
 * Holds one page of project search results, the sessions found and a cursor for the following
 * page, converted to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

// 搜索项目返回值
data class ProjectSearchProjectData(
    // 匹配的项目列表
    val sessions: List<SessionSession>? = null,
    // 下一页游标
    val nextCursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "sessions" to bamValueOrNull(sessions),
            "next_cursor" to bamValueOrNull(nextCursor)
        )

    companion object {
        // A null object gives null, each sessions element is read as an object and decoded by
        // SessionSession.fromJson, and next_cursor is read as a plain string.
        fun fromJson(json: BamValue.ObjectValue?): ProjectSearchProjectData? {
            json ?: return null
            return ProjectSearchProjectData(
                sessions = readList(json.fields["sessions"]) { value ->
                    readObject(value) { item -> SessionSession.fromJson(item) }
                },
                nextCursor = readString(json.fields["next_cursor"])
            )
        }
    }
}
