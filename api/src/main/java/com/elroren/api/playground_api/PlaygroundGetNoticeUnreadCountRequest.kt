package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PlaygroundGetNoticeUnreadCountRequest : BamJsonSerializable {
    /**
     * The endpoint takes no keys, so this always serialises to an empty object.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetNoticeUnreadCountRequest? {
            if (json == null) return null
            return PlaygroundGetNoticeUnreadCountRequest()
        }
    }
}
