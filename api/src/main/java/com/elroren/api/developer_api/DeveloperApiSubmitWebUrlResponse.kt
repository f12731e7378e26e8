/*
 * Holds the reply to a web URL submission, a status code, a message and a DeveloperApiWebUrlInfo
 * payload, and maps it to and from a BamValue object. The payload is written under data with
 * bamValueOrNull and read back by passing DeveloperApiWebUrlInfo::fromJson to readObject.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSubmitWebUrlResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWebUrlInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitWebUrlResponse? =
            json?.let {
                DeveloperApiSubmitWebUrlResponse(
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                    data = it.fields["data"].readObject(DeveloperApiWebUrlInfo::fromJson),
                )
            }
    }
}
