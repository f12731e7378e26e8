/*
 * Converts the reply to a task rename to and from a JSON object with the keys code and msg. The
 * code is kept as a Kotlin string but is written as a 64-bit JSON number and read back through
 * readInt64, so both directions treat it as an integer.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ExternalAgentUpdateTaskNameResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable
{
    override fun toJson(): BamValue.ObjectValue =
        bamObject("code" to bamInt64NumberOrNull(this.code), "msg" to bamValueOrNull(this.msg))

    @Suppress("DuplicatedCode")
    companion object
    {
        // A null input gives a null response, not one with empty fields. A missing key passes null
        // to its read helper, because a map lookup returns null.
        fun fromJson(json: BamValue.ObjectValue?): ExternalAgentUpdateTaskNameResponse? =
            json?.let {
                ExternalAgentUpdateTaskNameResponse(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
