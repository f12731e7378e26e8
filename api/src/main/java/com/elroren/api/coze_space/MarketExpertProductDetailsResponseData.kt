/*
 * Carries the details of one listed agent, with its counters and time cost kept as Strings, plus a
 * list of MarketExpertProductExample entries. It maps these to and from snake_case keys in a
 * BamValue object. toJson and fromJson pair each property with the same key, and the examples list
 * is built element by element through MarketExpertProductExample.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 数字员工详情数据
 */
public data class MarketExpertProductDetailsResponseData(
    public val agentName: String? = null,
    public val agentDesc: String? = null,
    public val avatarUrl: String? = null,
    public val userCount: String? = null,
    public val avgTimeCost: String? = null,
    public val diggCount: String? = null,
    public val buryCount: String? = null,
    public val evaluation: String? = null,
    public val agentIntro: String? = null,
    public val examples: List<MarketExpertProductExample>? = null,
    public val companyName: String? = null,
) : BamJsonSerializable {
    /**
     * user_count, avg_time_cost, digg_count and bury_count are String properties but go through
     * bamInt64NumberOrNull, the counterpart of readInt64 used when parsing, so keep both sides in
     * step when changing either.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_name" to bamValueOrNull(agentName),
        "agent_desc" to bamValueOrNull(agentDesc),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "user_count" to bamInt64NumberOrNull(userCount),
        "avg_time_cost" to bamInt64NumberOrNull(avgTimeCost),
        "digg_count" to bamInt64NumberOrNull(diggCount),
        "bury_count" to bamInt64NumberOrNull(buryCount),
        "evaluation" to bamValueOrNull(evaluation),
        "agent_intro" to bamValueOrNull(agentIntro),
        "examples" to bamValueOrNull(examples),
        "company_name" to bamValueOrNull(companyName),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MarketExpertProductDetailsResponseData? {
            // A null object gives null, not an instance with every field null.
            if (json == null) return null
            // examples is read as a list whose every element is unwrapped with readObject and
            // parsed by MarketExpertProductExample.fromJson. The other fields use readString or
            // readInt64, matching their encoding in toJson.
            return MarketExpertProductDetailsResponseData(
                agentName = json.fields["agent_name"].readString(),
                agentDesc = json.fields["agent_desc"].readString(),
                avatarUrl = json.fields["avatar_url"].readString(),
                userCount = json.fields["user_count"].readInt64(),
                avgTimeCost = json.fields["avg_time_cost"].readInt64(),
                diggCount = json.fields["digg_count"].readInt64(),
                buryCount = json.fields["bury_count"].readInt64(),
                evaluation = json.fields["evaluation"].readString(),
                agentIntro = json.fields["agent_intro"].readString(),
                examples = json.fields["examples"].readList { value ->
                    value.readObject { v -> MarketExpertProductExample.fromJson(v) }
                },
                companyName = json.fields["company_name"].readString(),
            )
        }
    }
}
