/*
 * Holds the result of a SQL execution as a string, plus an optional DatabaseErrorDetail. Both are
 * serialized to and from a JSON object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseExecuteSqlResponse(
    val executeResult: String? = null,
    val error: DatabaseErrorDetail? = null
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "execute_result" to executeResult.bamValueOrNull(),
            "error" to error.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseExecuteSqlResponse? {
            if (json == null) return null
            return DatabaseExecuteSqlResponse(
                executeResult = json.fields["execute_result"].readString(),
                error = json.fields["error"].readObject { DatabaseErrorDetail.fromJson(it) }
            )
        }
    }
}
