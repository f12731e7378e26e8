/*
 * Represents a topic-density run request that carries no fields, so toJson always writes an empty
 * BAM object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SystemRunTopicDensityRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null object, whatever fields it has, returns a new empty request; a null object
        // returns null.
        fun fromJson(json: BamValue.ObjectValue?): SystemRunTopicDensityRequest? {
            if (json == null) return null
            return SystemRunTopicDensityRequest()
        }
    }
}
