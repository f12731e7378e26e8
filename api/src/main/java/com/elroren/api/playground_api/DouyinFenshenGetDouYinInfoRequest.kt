/*
 * Request for the info call that carries no fields, so toJson always yields an empty object and
 * fromJson ignores the content of any non-null input.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DouyinFenshenGetDouYinInfoRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouYinInfoRequest? {
            if (json == null) return null
            return DouyinFenshenGetDouYinInfoRequest(
            )
        }
    }
}
