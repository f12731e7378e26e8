/*
 * Serialises a response with no fields: toJson always returns an empty object, and fromJson turns
 * any non-null object into a new instance, whatever keys it holds.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectSubmitReportResultRPCResponse: BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(mapOf())
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectSubmitReportResultRPCResponse? {
            if (json == null) return null
            return ProjectSubmitReportResultRPCResponse()
        }
    }
}
