/*
 * Holds one resource's metadata and converts it to and from a BAM object with snake_case keys.
 * toJson and fromJson use the same twelve keys in the same order. Every property is nullable and
 * defaults to null. fromJson reads each key with a reader that pairs with the writer toJson uses
 * for it.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * resId is a String in Kotlin, yet both directions use the int64 helpers: bamInt64NumberOrNull
 * when writing and readInt64 when reading.
 */
public data class ResourceCommonResourceMetaInfo(
    public val resId: String? = null,
    public val name: String? = null,
    public val desc: String? = null,
    public val icon: String? = null,
    public val clearNodeId: List<String>? = null,
    public val commitId: String? = null,
    public val flowMode: Double? = null,
    public val version: String? = null,
    public val resType: ResourceCommonResType? = null,
    public val iconUrl: String? = null,
    public val authData: String? = null,
    public val tableType: String? = null,
) : BamJsonSerializable {
    /**
     * flowMode, a Double, and resType, an enum, go through the same bamValueOrNull helper as the
     * string fields. fromJson, by contrast, decodes resType by its code.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "res_id" to bamInt64NumberOrNull(resId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "icon" to bamValueOrNull(icon),
        "clear_node_id" to bamValueOrNull(clearNodeId),
        "commit_id" to bamValueOrNull(commitId),
        "flow_mode" to bamValueOrNull(flowMode),
        "version" to bamValueOrNull(version),
        "res_type" to bamValueOrNull(resType),
        "icon_url" to bamValueOrNull(iconUrl),
        "auth_data" to bamValueOrNull(authData),
        "table_type" to bamValueOrNull(tableType),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceCommonResourceMetaInfo? {
            // A null object returns null before any field is read.
            if (json == null) return null
            // res_type goes through ResourceCommonResType.fromJson, so a code that enum does not
            // list becomes null. clear_node_id is read as a list, with each item passed through
            // readString.
            return ResourceCommonResourceMetaInfo(
                resId = readInt64(json.fields["res_id"]),
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                icon = readString(json.fields["icon"]),
                clearNodeId = readList(json.fields["clear_node_id"]) { readString(it) },
                commitId = readString(json.fields["commit_id"]),
                flowMode = readDouble(json.fields["flow_mode"]),
                version = readString(json.fields["version"]),
                resType = ResourceCommonResType.fromJson(json.fields["res_type"]),
                iconUrl = readString(json.fields["icon_url"]),
                authData = readString(json.fields["auth_data"]),
                tableType = readString(json.fields["table_type"]),
            )
        }
    }
}
