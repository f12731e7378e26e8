/*
 * Converts a user record between a BamValue object and a Kotlin data class. fromJson reads six
 * snake_case keys into nullable properties, and toJson writes the same six keys back, so a
 * property added on one side needs the same key on the other. The label is a nested object whose
 * parsing is handed to CommonStructUserLabel.fromJson through readObject.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommonStructUser(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val userUniqueName: String? = null,
    val userLabel: CommonStructUserLabel? = null,
    val volcanoUserName: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the input object is null; otherwise a user is always built, and
         * each property takes whatever readString or readObject yields for its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonStructUser? = if (json == null) null else CommonStructUser(
            userId = json.fields["user_id"].readString(),
            nickname = json.fields["nickname"].readString(),
            avatarUrl = json.fields["avatar_url"].readString(),
            userUniqueName = json.fields["user_unique_name"].readString(),
            userLabel = json.fields["user_label"].readObject { CommonStructUserLabel.fromJson(it) },
            volcanoUserName = json.fields["volcano_user_name"].readString(),
        )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamValueOrNull(),
        "nickname" to nickname.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
        "user_unique_name" to userUniqueName.bamValueOrNull(),
        "user_label" to userLabel.bamValueOrNull(),
        "volcano_user_name" to volcanoUserName.bamValueOrNull(),
    )

}
