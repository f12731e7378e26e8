/*
 * Describes one authorised user, with nickname, icon, app id, creation time and bind status, and
 * converts it to and from a Bam object. It is the element type of
 * DouyinFenshenDouYinAuthUserListData.list. fromJson mirrors toJson key for key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DouyinFenshenDouYinAuthUserInfo(
    public val nickname: String? = null,
    public val icon: String? = null,
    public val appId: String? = null,
    public val createTime: String? = null,
    public val bindStatus: DouyinFenshenDouYinFenShenBindStatus? = null,
) : BamJsonSerializable {
    /**
     * createTime is written with bamValueOrNull and read with readString. The string-typed total
     * and code fields elsewhere in this package use the Int64 helpers instead.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "nickname" to bamValueOrNull(nickname),
        "icon" to bamValueOrNull(icon),
        "app_id" to bamValueOrNull(appId),
        "create_time" to bamValueOrNull(createTime),
        "bind_status" to bamValueOrNull(bindStatus),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenDouYinAuthUserInfo? {
            json ?: return null
            // Each property comes from its own snake_case key. bind_status goes directly to
            // DouyinFenshenDouYinFenShenBindStatus.fromJson rather than being wrapped in
            // readObject.
            return DouyinFenshenDouYinAuthUserInfo(
                nickname = readString(json.fields["nickname"]),
                icon = readString(json.fields["icon"]),
                appId = readString(json.fields["app_id"]),
                createTime = readString(json.fields["create_time"]),
                bindStatus = DouyinFenshenDouYinFenShenBindStatus.fromJson(json.fields["bind_status"]),
            )
        }
    }
}
