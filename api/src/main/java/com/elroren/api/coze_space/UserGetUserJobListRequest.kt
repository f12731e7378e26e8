/*
 * Models the job-list request, which has no fields: any non-null object parses to a new instance,
 * and serializing always gives an empty object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class UserGetUserJobListRequest : BamJsonSerializable
 {
    companion object {


        fun fromJson(json: BamValue.ObjectValue?): UserGetUserJobListRequest? {
            if (json == null) return null
            return UserGetUserJobListRequest()
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(
            emptyMap())
    }
}
