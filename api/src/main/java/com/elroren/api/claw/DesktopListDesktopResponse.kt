/*
 * Models the reply to a desktop-listing call: a numeric code, a message and a nested
 * DesktopListDesktopData payload, all converted to and from a BamValue object tree. toJson writes
 * the keys "code", "msg" and "data", and fromJson reads the same keys back, handing the payload to
 * DesktopListDesktopData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DesktopListDesktopResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DesktopListDesktopData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input returns null rather than a response with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): DesktopListDesktopResponse? = json?.let {
            DesktopListDesktopResponse(
                readDouble(it.fields["code"]),
                readString(it.fields["msg"]),
                readObject(it.fields["data"]) { value -> DesktopListDesktopData.fromJson(value) },
            )
        }
    }
}
