/*
 * Holds three optional strings for a sandbox proxy call and maps them to and from a BamValue
 * object. toJson and fromJson share the same hyphenated keys, so a value written by one reads back
 * through the other.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IdePluginIDEPluginProxyRequest(
    val suffix: String? = null,
    val xSandboxTaskid: String? = null,
    val xSandboxLanguage: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "suffix" to bamValueOrNull(this.suffix),
            "x-sandbox-taskid" to bamValueOrNull(this.xSandboxTaskid),
            "x-sandbox-language" to bamValueOrNull(this.xSandboxLanguage)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginProxyRequest? {
            if (json == null) return null
            return IdePluginIDEPluginProxyRequest(
                suffix = readString(json.fields["suffix"]),
                xSandboxTaskid = readString(json.fields["x-sandbox-taskid"]),
                xSandboxLanguage = readString(json.fields["x-sandbox-language"])
            )
        }
    }
}
