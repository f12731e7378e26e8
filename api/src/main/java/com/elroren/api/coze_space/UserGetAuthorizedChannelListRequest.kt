/*
 * Represents a request for the authorized channel list that has no fields and is sent as an empty
 * JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class UserGetAuthorizedChannelListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Ignores every field of the input and only tells a null object apart from a present one.
        fun fromJson(json: BamValue.ObjectValue?): UserGetAuthorizedChannelListRequest? {
            if (json == null) {
                return null
            }
            return UserGetAuthorizedChannelListRequest()
        }
    }
}
