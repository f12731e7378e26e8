/*
 * Represents a query for the profile download record that takes no parameters; it serialises to an
 * empty object and rebuilds itself from any non-null object, ignoring that object's fields.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** Request parameters for querying the user complete-profile download record. */
class UserProfileGetUserCompleteProfileRecordRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserProfileGetUserCompleteProfileRecordRequest? =
            json?.let { _: BamValue.ObjectValue ->
                UserProfileGetUserCompleteProfileRecordRequest()
            }
    }
}
