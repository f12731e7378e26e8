/*
 * Empty collaboration response: toJson always writes a field-less object, and fromJson ignores the
 * content, returning a new instance for any non-null object and null otherwise.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import kotlin.collections.emptyMap

class ProjectNotifyCollaborationRPCResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectNotifyCollaborationRPCResponse? =
            json?.let { ProjectNotifyCollaborationRPCResponse() }
    }
}
