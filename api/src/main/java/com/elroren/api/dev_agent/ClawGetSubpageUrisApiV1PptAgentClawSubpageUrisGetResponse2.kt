/*
 * Models the response envelope of the subpage-URI call: a nested data payload plus code and msg,
 * written to and read from a BamValue object under "data", "code" and "msg". fromJson hands the
 * nested "data" object to OpenapiSubpageUrisData.fromJson through readObject, so that class owns
 * parsing of the payload.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetResponse2(
    val data: OpenapiSubpageUrisData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data.let { it }),
        "code" to bamInt64NumberOrNull(code.let { it }),
        "msg" to bamValueOrNull(msg.let { it })
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetResponse2? = json?.let {
            ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetResponse2(
                data = readObject(it.fields["data"]) { value -> OpenapiSubpageUrisData.fromJson(value) }.let { it },
                code = readInt64(it.fields["code"]).let { it },
                msg = readString(it.fields["msg"]).let { it }
            )
        }
    }
}
