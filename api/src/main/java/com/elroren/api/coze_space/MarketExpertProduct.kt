/*
 * Holds one expert agent listed on the market and converts it to and from a BamValue object whose
 * keys are snake_case forms of the property names. toJson and fromJson must list the same keys; if
 * a key is renamed in one but not the other, that field is dropped when the object is written and
 * read back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 市场专家作品
 * 
 * @param agentId 智能体id
 * @param name 智能体名称
 * @param desc 智能体描述
 * @param avatarUrl 智能体头像
 * @param disableTeamMode 是否不可在团队模式使用
 * @param userCount 智能体用户数
 * @param avgTimeCost 智能体平均耗时
 * @param isClosed 是否已关闭
 * @param newLabel 是否显示新标签
 * @param isPin 是否置顶
 */
data class MarketExpertProduct(
    val agentId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val avatarUrl: String? = null,
    val disableTeamMode: Boolean? = null,
    val userCount: String? = null,
    val avgTimeCost: String? = null,
    val isClosed: Boolean? = null,
    val newLabel: Boolean? = null,
    val isPin: Boolean? = null
) : BamJsonSerializable {
    /**
     * agentId, userCount and avgTimeCost are Strings in Kotlin but are written as 64-bit integer
     * numbers; the four flags are written as plain booleans.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "disable_team_mode" to bamValueOrNull(disableTeamMode),
        "user_count" to bamInt64NumberOrNull(userCount),
        "avg_time_cost" to bamInt64NumberOrNull(avgTimeCost),
        "is_closed" to bamValueOrNull(isClosed),
        "new_label" to bamValueOrNull(newLabel),
        "is_pin" to bamValueOrNull(isPin)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketExpertProduct? =
            json?.let {
                // The arguments are positional, so their order must match the constructor's
                // parameter order; swapping two adjacent readInt64 or readBoolean lines would
                // still compile but would fill the wrong property.
                MarketExpertProduct(
                    readInt64(json.fields["agent_id"]),
                    readString(json.fields["name"]),
                    readString(json.fields["desc"]),
                    readString(json.fields["avatar_url"]),
                    readBoolean(json.fields["disable_team_mode"]),
                    readInt64(json.fields["user_count"]),
                    readInt64(json.fields["avg_time_cost"]),
                    readBoolean(json.fields["is_closed"]),
                    readBoolean(json.fields["new_label"]),
                    readBoolean(json.fields["is_pin"])
                )
            }
    }
}
