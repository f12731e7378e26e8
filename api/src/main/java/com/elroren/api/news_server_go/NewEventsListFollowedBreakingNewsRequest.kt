/*
 * Represents a request with no parameters: toJson always emits an empty object and fromJson
 * ignores the object's contents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class NewEventsListFollowedBreakingNewsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListFollowedBreakingNewsRequest? {
            if (json == null) {
                return null
            }
            // Any non-null object yields a fresh instance, whatever keys it holds.
            return NewEventsListFollowedBreakingNewsRequest()
        }
    }
}
