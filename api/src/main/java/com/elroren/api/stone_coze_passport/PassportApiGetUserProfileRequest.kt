/*
 * Carries the get-user-profile request's single need_avatar flag and converts it to and from a
 * JSON object.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PassportApiGetUserProfileRequest(
    val needAvatar: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object; otherwise needAvatar is read from need_avatar through
         * readBoolean, the same key toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): PassportApiGetUserProfileRequest? {
            return if (json == null) null else PassportApiGetUserProfileRequest(
                needAvatar = readBoolean(json.fields["need_avatar"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "need_avatar" to bamValueOrNull(needAvatar),
    )
}
