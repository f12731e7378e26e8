/*
 * Models a creator record and converts it to and from a BamValue object, with each camelCase
 * property stored under a snake_case key. Four fields are plain strings, and user_label is a
 * nested object built by BotCommonUserLabel.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundCreator(
    val id: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val userName: String? = null,
    val userLabel: BotCommonUserLabel? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "user_name" to bamValueOrNull(userName),
        "user_label" to bamValueOrNull(userLabel),
    )

    companion object {
        // Returns null for a null json. user_label goes through readObject before
        // BotCommonUserLabel.fromJson builds the nested value.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { PlaygroundCreator(
            id = readString(it.fields["id"]),
            name = readString(it.fields["name"]),
            avatarUrl = readString(it.fields["avatar_url"]),
            userName = readString(it.fields["user_name"]),
            userLabel = readObject(it.fields["user_label"]) { obj -> BotCommonUserLabel.fromJson(obj) },
        ) }
    }
}
