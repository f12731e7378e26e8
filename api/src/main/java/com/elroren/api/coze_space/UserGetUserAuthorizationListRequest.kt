/*
 * Models a request with no fields: parsing ignores the object's contents, and serializing always
 * yields an empty object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class UserGetUserAuthorizationListRequest : BamJsonSerializable
 {
    companion object {


        /**
         * Only a null input gives null; any other object, whatever it holds, yields a new
         * instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): UserGetUserAuthorizationListRequest? {
            if (json == null) return null
            return UserGetUserAuthorizationListRequest()
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(
            emptyMap())
    }
}
