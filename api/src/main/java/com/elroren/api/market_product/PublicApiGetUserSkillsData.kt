/*
 * Models one page of a user's skill list: the skills, a has_more flag and next_cursor for paging,
 * a whitelist flag and a counter. toJson and fromJson map each property to its snake_case key, and
 * the list entries and the counter are decoded through their own fromJson functions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserSkillsData(
    val skills: List<PublicApiSkill>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
    val isListabledWhitelistUser: Boolean? = null,
    val counter: PublicApiSkillCounter? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skills" to bamValueOrNull(skills),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor),
        "is_listabled_whitelist_user" to bamValueOrNull(isListabledWhitelistUser),
        "counter" to bamValueOrNull(counter),
    )

    companion object {
        // Null json gives null; skills are decoded in two layers, with readList walking the array
        // and readObject passing each entry to PublicApiSkill.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserSkillsData? = if (json == null) null else PublicApiGetUserSkillsData(
            skills = readList(json.fields["skills"]) { readObject(it) { PublicApiSkill.fromJson(it) } },
            hasMore = readBoolean(json.fields["has_more"]),
            nextCursor = readString(json.fields["next_cursor"]),
            isListabledWhitelistUser = readBoolean(json.fields["is_listabled_whitelist_user"]),
            counter = readObject(json.fields["counter"]) { PublicApiSkillCounter.fromJson(it) },
        )
    }
}
