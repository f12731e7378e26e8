/*
 * Models a request with no fields: toJson always emits an empty object, and fromJson ignores the
 * content of any non-null object it is given.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class UserActionIsFirstlyLoginRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UserActionIsFirstlyLoginRequest? {
            if (json == null) return null
            return UserActionIsFirstlyLoginRequest()
        }
    }
}
