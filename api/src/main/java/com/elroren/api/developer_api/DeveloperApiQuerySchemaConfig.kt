/*
 * Converts the query-schema configuration between a BamValue object and typed Kotlin properties,
 * using snake_case keys. toJson writes each property under its key, and fromJson reads the same
 * keys back. The nested schema_area, copy_link_area and schema_area_pages values are built by
 * those types' own fromJson. The key strings in both methods must stay identical, or a value
 * written by one side is not found by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiQuerySchemaConfig(
    val schemaArea: DeveloperApiSchemaAreaInfo? = null,
    val copyLinkArea: DeveloperApiCopyLinkAreaInfo? = null,
    val guideLinkText: String? = null,
    val guideLinkUrl: String? = null,
    val titleText: String? = null,
    val startText: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val schemaAreaPages: List<DeveloperApiSchemaAreaPage>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a String here, but it goes out through bamInt64NumberOrNull while the other text
        // fields use bamValueOrNull, and fromJson pairs it with readInt64.
        return bamObject(
            "schema_area" to bamValueOrNull(schemaArea),
            "copy_link_area" to bamValueOrNull(copyLinkArea),
            "guide_link_text" to bamValueOrNull(guideLinkText),
            "guide_link_url" to bamValueOrNull(guideLinkUrl),
            "title_text" to bamValueOrNull(titleText),
            "start_text" to bamValueOrNull(startText),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "schema_area_pages" to bamValueOrNull(schemaAreaPages)
        )
    }

    companion object {
        /**
         * A null object yields null. schema_area_pages is read as a list in which readObject
         * unwraps each element and DeveloperApiSchemaAreaPage.fromJson builds it.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQuerySchemaConfig? = if (json == null) null else DeveloperApiQuerySchemaConfig(
            schemaArea = readObject(json.fields["schema_area"]) { DeveloperApiSchemaAreaInfo.fromJson(it) },
            copyLinkArea = readObject(json.fields["copy_link_area"]) { DeveloperApiCopyLinkAreaInfo.fromJson(it) },
            guideLinkText = readString(json.fields["guide_link_text"]),
            guideLinkUrl = readString(json.fields["guide_link_url"]),
            titleText = readString(json.fields["title_text"]),
            startText = readString(json.fields["start_text"]),
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            schemaAreaPages = readList(json.fields["schema_area_pages"]) { readObject(it) { value -> DeveloperApiSchemaAreaPage.fromJson(value) } }
        )
    }
}
