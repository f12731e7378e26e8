/*
 * Models the response to a project file URL request: a url string plus a numeric code and a
 * message, read from and written to a BamValue object under matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SandboxGetProjectFileUrlResp(
    val url: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives null. url and msg are read with readString, and code is read with
         * readDouble.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxGetProjectFileUrlResp? = json?.let {
            SandboxGetProjectFileUrlResp(
                url = it.fields["url"].readString(),
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to url.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
}
