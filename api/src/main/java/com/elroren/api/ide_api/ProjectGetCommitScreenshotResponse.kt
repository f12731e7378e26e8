/*
 * Single-commit screenshot reply carrying one url string, a numeric code and a message. toJson and
 * fromJson use the same three keys, so changing a key in one method alone breaks reading back what
 * the other wrote.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectGetCommitScreenshotResponse(
    val url: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives null. The code is read as a Double, so a whole number such as 0
        // comes back as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetCommitScreenshotResponse? = json?.let {
            ProjectGetCommitScreenshotResponse(
                url = readString(it.fields["url"]),
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
