/*
 * Models the reply to claw creation as a code, a message and a nested ProjectCreateClawData,
 * converting the whole tree to and from BamValue objects.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCreateClawResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectCreateClawData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateClawResponse? = json?.let { value -> ProjectCreateClawResponse(
            code = readDouble(value.fields["code"]),
            msg = readString(value.fields["msg"]),
            data = readObject(value.fields["data"], ProjectCreateClawData::fromJson)
        ) }
    }
}
