/*
 * Models the commit screenshot response: a screenshot url plus the same code and msg pair that
 * ProjectFetchProjectInfoForSpaceResponse carries, each mapped to its matching JSON key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectGetCommitScreenshotResponse(
    public val url: String? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetCommitScreenshotResponse? {
            // Returns null only for null input. Otherwise url, code and msg are each read on their
            // own, and none of them depends on the others being present.
            val obj = json ?: return null
            return ProjectGetCommitScreenshotResponse(
                url = readString(obj.fields["url"]),
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
