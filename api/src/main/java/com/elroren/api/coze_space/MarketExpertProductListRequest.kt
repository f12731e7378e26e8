/*
 * Request body with no fields: toJson always produces an empty object, and fromJson ignores the
 * object's contents, returning a fresh instance whenever the input is not null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class MarketExpertProductListRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MarketExpertProductListRequest? {
            if (json == null) return null
            return MarketExpertProductListRequest()
        }
    }
}
