/*
 * Holds the code and message of an execute pre-check reply and converts them to and from a
 * BamValue object keyed "code" and "msg".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiWKExecutePreCheckResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWKExecutePreCheckResponse? = json?.let { DeveloperApiWKExecutePreCheckResponse(
            code = readInt64(it.fields["code"]),
            msg = readString(it.fields["msg"])
        ) }
    }
}
