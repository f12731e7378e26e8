/*
 * Converts one importable space between Kotlin properties and a BamValue object keyed by
 * snake_case names. toJson writes the same seven keys that the companion fromJson reads. Every
 * property is nullable and defaults to null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundImportSpaceInfo(
    // 空间id
    val spaceId: String? = null,
    // 空间名称
    val name: String? = null,
    // 描述
    val description: String? = null,
    // 空间图标的url
    val iconUrl: String? = null,
    // 空间类型
    val spaceType: PlaygroundSpaceType? = null,
    // 空间下的总人数
    val totalMemberNum: String? = null,
    // 空间下的基础成员总人数
    val totalBasicUser: String? = null
) : BamJsonSerializable {
    /**
     * The two member counts are Strings here but are written with bamInt64NumberOrNull, which
     * matches the readInt64 calls in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "space_type" to spaceType.bamValueOrNull(),
        "total_member_num" to totalMemberNum.bamInt64NumberOrNull(),
        "total_basic_user" to totalBasicUser.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceInfo? {
            // A null object gives a null result rather than an info with every field null.
            json ?: return null
            // The arguments are positional, so they must follow the constructor's property order.
            // Swapping two String properties would silently swap their values. spaceType is
            // decoded by PlaygroundSpaceType.fromJson rather than a plain read helper.
            return PlaygroundImportSpaceInfo(
                json.fields["space_id"].readString(),
                json.fields["name"].readString(),
                json.fields["description"].readString(),
                json.fields["icon_url"].readString(),
                PlaygroundSpaceType.fromJson(json.fields["space_type"]),
                json.fields["total_member_num"].readInt64(),
                json.fields["total_basic_user"].readInt64()
            )
        }
    }
}
