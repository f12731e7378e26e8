/*
 * Carries the payload of a project-members reply: a member list plus member and agent counts,
 * converted to and from a BamValue object. toJson writes each property under a snake_case key, and
 * fromJson reads those same keys back, so the two must change together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 项目成员信息
 */
data class ProjectMemberGetProjectMembersData(
    /**
     * 项目成员列表
     */
    val members: List<CommonProjectMember>? = null,
    /**
     * 成员数
     */
    val memberCount: Double? = null,
    /**
     * 项目Agent数
     */
    val agentCount: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "members" to bamValueOrNull(members),
        "member_count" to bamValueOrNull(memberCount),
        "agent_count" to bamValueOrNull(agentCount)
    )

    companion object {
        // Returns null only for a null input. Otherwise each member entry is unwrapped as an
        // object and handed to CommonProjectMember.fromJson, and both counts are read as doubles.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMemberGetProjectMembersData? =
            if (json == null) null else ProjectMemberGetProjectMembersData(
        members = readList(json.fields["members"]) { value -> readObject(value) { CommonProjectMember.fromJson(it) } },
        memberCount = readDouble(json.fields["member_count"]),
        agentCount = readDouble(json.fields["agent_count"])
            )
    }
}
