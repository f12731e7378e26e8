/*
 * Maps a Feishu user profile between nine nullable properties and a BamValue object with
 * snake_case keys. toJson writes each property under its key, and the companion fromJson reads the
 * same keys back, so the two key lists must stay identical. Every property defaults to null, so a
 * profile can hold any subset of fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FeishuFeishuUserInfo(
    val name: String? = null,
    val avatarUrl: String? = null,
    val avatarBig: String? = null,
    val avatarMiddle: String? = null,
    val avatarThumb: String? = null,
    val email: String? = null,
    val enName: String? = null,
    val userId: String? = null,
    val openId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "avatar_big" to bamValueOrNull(avatarBig),
        "avatar_middle" to bamValueOrNull(avatarMiddle),
        "avatar_thumb" to bamValueOrNull(avatarThumb),
        "email" to bamValueOrNull(email),
        "en_name" to bamValueOrNull(enName),
        "user_id" to bamValueOrNull(userId),
        "open_id" to bamValueOrNull(openId)
    )
    companion object {
        // A null object gives null rather than an empty profile. For a non-null object, readString
        // fills each property from its own key, so a missing key affects only that property.
        fun fromJson(json: BamValue.ObjectValue?): FeishuFeishuUserInfo? = json?.let { source ->
            FeishuFeishuUserInfo(
                name = readString(source.fields["name"]),
                avatarUrl = readString(source.fields["avatar_url"]),
                avatarBig = readString(source.fields["avatar_big"]),
                avatarMiddle = readString(source.fields["avatar_middle"]),
                avatarThumb = readString(source.fields["avatar_thumb"]),
                email = readString(source.fields["email"]),
                enName = readString(source.fields["en_name"]),
                userId = readString(source.fields["user_id"]),
                openId = readString(source.fields["open_id"])
            )
        }
    }
}
