/*
 * Models an auth-code request that carries no parameters.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DouyinFenshenGetDouYinAuthCodeRequest() : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouYinAuthCodeRequest? {
            if (json == null) return null
            return DouyinFenshenGetDouYinAuthCodeRequest()
        }
    }

    /**
     * Always writes an empty object. Likewise, fromJson looks at its input only to check it for
     * null.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
