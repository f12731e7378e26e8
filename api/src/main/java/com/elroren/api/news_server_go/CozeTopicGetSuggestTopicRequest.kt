/*
 * Carries no fields, so toJson always emits an empty object and fromJson builds a fresh instance
 * from any non-null object, ignoring its contents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class CozeTopicGetSuggestTopicRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CozeTopicGetSuggestTopicRequest? {
            if (json == null) return null
            return CozeTopicGetSuggestTopicRequest()
        }
    }
}
