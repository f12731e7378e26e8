/*
 * A request with no fields: toJson builds an empty object, and fromJson returns a new instance for
 * any non-null object, ignoring its content.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SystemInnerVisitRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(mapOf())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemInnerVisitRequest? =
            if (json == null) null else SystemInnerVisitRequest()
    }
}
