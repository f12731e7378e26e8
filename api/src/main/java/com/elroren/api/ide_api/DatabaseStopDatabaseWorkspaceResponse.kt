/*
 * Response to the stop-workspace request; it holds no data and serializes to an empty map.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DatabaseStopDatabaseWorkspaceResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // The object's contents are ignored, and the result is null only when the input itself is
        // null.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseStopDatabaseWorkspaceResponse? =
            json?.let {
                DatabaseStopDatabaseWorkspaceResponse()
            }
    }
}
