/*
 * Models a developer API response with code, msg and an optional workflow list payload, and
 * converts it to and from BamValue objects. toJson and fromJson use the same three keys, so a
 * value written by one reads back through the other.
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

data class DeveloperApiWorkflowListV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiWorkflowListV2Data? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null. code is held as a String, yet it goes through the int64
        // helpers in both directions.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowListV2Response? = json?.let {
            DeveloperApiWorkflowListV2Response(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> DeveloperApiWorkflowListV2Data.fromJson(value) },
            )
        }
    }
}
