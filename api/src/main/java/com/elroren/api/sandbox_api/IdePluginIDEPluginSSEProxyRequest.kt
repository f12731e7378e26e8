/*
 * Converts an IDE plugin SSE proxy request between a Kotlin value and a BamValue object: toJson
 * writes each property under its wire key, and the companion fromJson reads the same keys back, so
 * the two key lists must stay in step.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IdePluginIDEPluginSSEProxyRequest(
    public val suffix: String? = null,
    public val xSandboxTaskid: String? = null,
    public val xSandboxLanguage: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suffix" to suffix.bamValueOrNull(),
        "x-sandbox-taskid" to xSandboxTaskid.bamValueOrNull(),
        "x-sandbox-language" to xSandboxLanguage.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IdePluginIDEPluginSSEProxyRequest? {
            if (json == null) return null
            return IdePluginIDEPluginSSEProxyRequest(
                suffix = json.fields["suffix"].readString(),
                xSandboxTaskid = json.fields["x-sandbox-taskid"].readString(),
                xSandboxLanguage = json.fields["x-sandbox-language"].readString(),
            )
        }
    }
}
