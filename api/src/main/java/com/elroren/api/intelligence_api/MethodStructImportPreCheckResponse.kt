/*
 * Holds what an import precheck returns about a resource and converts it to and from a BamValue
 * object. toJson and fromJson use the same nine snake_case keys, such as "res_id" for resId, so a
 * renamed key must be changed in both places.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * response of import precheck
 */
data class MethodStructImportPreCheckResponse(
    val resId: String? = null,
    val resType: ResourceCommonResType? = null,
    val name: String? = null,
    val desc: String? = null,
    val iconUrl: String? = null,
    val iconUri: String? = null,
    val flowMode: Double? = null,
    val checkFileUrl: String? = null,
    val errorCount: String? = null,
) : BamJsonSerializable {
    /**
     * resType is written with bamValueOrNull like the plain fields, but fromJson rebuilds it by
     * passing the raw "res_type" field to ResourceCommonResType.fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "res_id" to bamValueOrNull(resId),
        "res_type" to bamValueOrNull(resType),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "icon_url" to bamValueOrNull(iconUrl),
        "icon_uri" to bamValueOrNull(iconUri),
        "flow_mode" to bamValueOrNull(flowMode),
        "check_file_url" to bamValueOrNull(checkFileUrl),
        "error_count" to bamInt64NumberOrNull(errorCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructImportPreCheckResponse? {
            // A null object gives null instead of a response with every field empty.
            if (json == null) return null
            // errorCount is a String, but it is read with readInt64 and written with
            // bamInt64NumberOrNull. flowMode is the only Double field and uses readDouble.
            return MethodStructImportPreCheckResponse(
                resId = readString(json.fields["res_id"]),
                resType = ResourceCommonResType.fromJson(json.fields["res_type"]),
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                iconUrl = readString(json.fields["icon_url"]),
                iconUri = readString(json.fields["icon_uri"]),
                flowMode = readDouble(json.fields["flow_mode"]),
                checkFileUrl = readString(json.fields["check_file_url"]),
                errorCount = readInt64(json.fields["error_count"]),
            )
        }
    }
}
