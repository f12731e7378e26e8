/*
 * Holds one optional space identifier, written to and read from the space_id key of a
 * BamValue.ObjectValue.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseCreateSpaceDatabaseRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to spaceId.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null input yields null; otherwise an object is always returned, even when space_id is
         * absent.
         */
        fun fromJson(json: BamValue.ObjectValue?): DatabaseCreateSpaceDatabaseRequest? {
            if (json == null) return null
            return DatabaseCreateSpaceDatabaseRequest(
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
