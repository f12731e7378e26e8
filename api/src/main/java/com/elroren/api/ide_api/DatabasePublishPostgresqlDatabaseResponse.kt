/*
 * Holds the reply to a PostgreSQL publish request, made of the publish_id and the is_async flag,
 * and maps it to and from a BAM object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class DatabasePublishPostgresqlDatabaseResponse(
    val publishId: String? = null,
    val isAsync: Boolean? = null,
) : BamJsonSerializable {
    /**
     * publishId is a String in Kotlin, but it is written with the int64 helper here and read with
     * readInt64 in fromJson, so both sides must change together if its type changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_id" to bamInt64NumberOrNull(publishId),
        "is_async" to bamValueOrNull(isAsync),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabasePublishPostgresqlDatabaseResponse? {
            if (json == null) return null
            return DatabasePublishPostgresqlDatabaseResponse(
                publishId = readInt64(json.fields["publish_id"]),
                isAsync = readBoolean(json.fields["is_async"]),
            )
        }
    }
}
