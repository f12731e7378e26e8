/*
 * Carries the reply to a rollback-database compatibility check: a numeric code, a message and a
 * nested data object, converted to and from a BamValue object keyed by snake_case names. fromJson
 * hands the nested object to PublicDeployCheckRollbackDatabaseData.fromJson, and toJson writes the
 * same three keys back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployCheckRollbackDatabaseResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployCheckRollbackDatabaseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCheckRollbackDatabaseResponse? {
            // A null object yields a null response rather than one whose fields are all null.
            if (json == null) return null
            return PublicDeployCheckRollbackDatabaseResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployCheckRollbackDatabaseData.fromJson(it) },
            )
        }
    }
}
