/*
 * Carries one opinion entry (avatar name and URL, opinion text, description, source) and maps it
 * to and from a Bam object keyed by snake_case names. Every field is optional and defaults to
 * null, so a partly filled object still builds.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpinionOpinion(
    val avatarName: String? = null,
    val avatarUrl: String? = null,
    val opinion: String? = null,
    val description: String? = null,
    val source: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "avatar_name" to bamValueOrNull(avatarName),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "opinion" to bamValueOrNull(opinion),
        "description" to bamValueOrNull(description),
        "source" to bamValueOrNull(source),
    )

    companion object {
        // A null object yields null rather than an empty OpinionOpinion. Each field is read from
        // its snake_case key, in the order of the constructor's parameters.
        fun fromJson(json: BamValue.ObjectValue?): OpinionOpinion? {
            if (json == null) return null
            return OpinionOpinion(
                readString(json.fields["avatar_name"]),
                readString(json.fields["avatar_url"]),
                readString(json.fields["opinion"]),
                readString(json.fields["description"]),
                readString(json.fields["source"]),
            )
        }
    }
}
