/*
 * Holds a response envelope of numeric code, message and nested name-generation payload. toJson
 * and fromJson use the same three keys, so what toJson writes can be read back by fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentGenerateAgentNameResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentGenerateAgentNameData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input gives null; the nested payload is parsed by its own type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGenerateAgentNameResponse? = json?.let {
            CozeAgentGenerateAgentNameResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> CozeAgentGenerateAgentNameData.fromJson(value) },
            )
        }
    }
}
