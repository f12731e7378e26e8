/*
 * Holds the reply to a plugin-package download request: a numeric code, a message and a nested
 * data object. fromJson and toJson convert each of these to and from JSON, field by field.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginGetMyPluginPackageDownloadResponse(val code: Double? = null, val msg: String? = null, val data: PluginGetMyPluginPackageDownloadData? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetMyPluginPackageDownloadResponse? {
            if (json == null) return null
            // A null json gives a null response, not one with empty fields. The data object is
            // built by passing PluginGetMyPluginPackageDownloadData.fromJson to readObject.
            return PluginGetMyPluginPackageDownloadResponse(readDouble(json.fields["code"]), readString(json.fields["msg"]), readObject(json.fields["data"]) { value -> PluginGetMyPluginPackageDownloadData.fromJson(value) })
        }
    }

    /**
     * These keys must match the ones fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
