/*
 * Holds one publish id for a publish-status check and converts it to and from a JSON object,
 * keeping the id a String in Kotlin while writing it with the int64 number helper and reading it
 * with readInt64.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class DatabaseCheckDatabasePublishStatusRequest(
    val publishId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "publish_id" to bamInt64NumberOrNull(publishId),
    )

    companion object {
        // A null object gives a null request, not a request with every field empty.
        fun fromJson(json: ObjectValue?): DatabaseCheckDatabasePublishStatusRequest? {
            if (json == null) {
                return null
            }
            return DatabaseCheckDatabasePublishStatusRequest(
                publishId = readInt64(json.fields["publish_id"]),
            )
        }

    }
}
