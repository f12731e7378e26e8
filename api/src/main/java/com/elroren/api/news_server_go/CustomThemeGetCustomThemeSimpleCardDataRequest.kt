/*
 * Represents a request with no parameters: fromJson ignores the fields of any non-null object, and
 * toJson always writes an empty object. As a plain class, two instances are equal only by
 * identity.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CustomThemeGetCustomThemeSimpleCardDataRequest : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetCustomThemeSimpleCardDataRequest? {
            if (json == null) return null
            return CustomThemeGetCustomThemeSimpleCardDataRequest()
        }
    }

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
