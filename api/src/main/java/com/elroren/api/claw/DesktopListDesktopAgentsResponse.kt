/*
 * Response envelope for the agent listing, with a code, a message and a
 * DesktopListDesktopAgentsData page. It has the same shape as the local-file-access response, and
 * only the data type differs.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DesktopListDesktopAgentsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DesktopListDesktopAgentsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopListDesktopAgentsResponse? {
            if (json == null) return null
            // data is decoded by handing its ObjectValue to DesktopListDesktopAgentsData.fromJson
            // through readObject, so the nested page, its items and its cursor are all built in
            // this one call.
            return DesktopListDesktopAgentsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DesktopListDesktopAgentsData.fromJson(it) },
            )
        }
    }
}
