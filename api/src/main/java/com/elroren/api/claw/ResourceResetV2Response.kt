/*
 * Wraps the reset result in a code, message and data envelope. fromJson reads the data field as a
 * nested object and hands it to ResourceResetV2Data.fromJson, so both classes must agree on that
 * object's keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceResetV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceResetV2Data? = null
) : BamJsonSerializable {
    /**
     * The code string is written as a 64-bit integer number, while msg and the nested data object
     * go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceResetV2Response? {
            // The parameter is renamed to data here, so data.fields means the incoming object, not
            // the data property being built.
            val data = json ?: return null
            return ResourceResetV2Response(
                code = readInt64(data.fields["code"]),
                msg = readString(data.fields["msg"]),
                data = readObject(data.fields["data"]) { ResourceResetV2Data.fromJson(it) }
            )
        }
    }
}
