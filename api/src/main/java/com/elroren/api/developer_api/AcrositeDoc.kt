/*
 * Models one document entry with text metadata, keyword and highlight lists, breadcrumbs and a
 * numeric score, and maps it to and from a BamValue object. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys back. fromJson hands nested breadcrumb objects
 * to AcrositeBreadcrumb.fromJson. The two key sets must stay identical for a round trip to keep
 * every value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from a partial
 * payload or with named arguments for only the known fields.
 */
public data class AcrositeDoc(
    public val breadcrumbs: List<AcrositeBreadcrumb>? = null,
    public val site: String? = null,
    public val appId: String? = null,
    public val siteStatus: String? = null,
    public val keywords: List<String>? = null,
    public val status: String? = null,
    public val title: String? = null,
    public val path: String? = null,
    public val domain: String? = null,
    public val type: String? = null,
    public val businessId: String? = null,
    public val docId: String? = null,
    public val scope: String? = null,
    public val lang: String? = null,
    public val highlight: List<String>? = null,
    public val url: String? = null,
    public val score: Double? = null,
) : BamJsonSerializable {
    /**
     * Keys are the property names changed from camelCase to snake_case, for example businessId
     * becomes "business_id" and docId becomes "doc_id", while single-word names keep their
     * spelling. The breadcrumb list and the string lists go through bamValueOrNull just like the
     * scalar fields.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "breadcrumbs" to breadcrumbs.bamValueOrNull(),
        "site" to site.bamValueOrNull(),
        "app_id" to appId.bamValueOrNull(),
        "site_status" to siteStatus.bamValueOrNull(),
        "keywords" to keywords.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
        "domain" to domain.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "business_id" to businessId.bamValueOrNull(),
        "doc_id" to docId.bamValueOrNull(),
        "scope" to scope.bamValueOrNull(),
        "lang" to lang.bamValueOrNull(),
        "highlight" to highlight.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "score" to score.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null. Any other object yields an instance, with each field filled by
        // the reader that matches its declared type.
        public fun fromJson(json: BamValue.ObjectValue?): AcrositeDoc? {
            if (json == null) return null
            // Arguments are positional and follow the constructor order exactly. Site, app_id,
            // site_status and the other plain fields are all strings, so reordering either list
            // would put values in the wrong properties without a compile error. Each breadcrumb
            // element is passed through readObject with AcrositeBreadcrumb::fromJson.
            return AcrositeDoc(
                readList(json.fields["breadcrumbs"]) { readObject(it, AcrositeBreadcrumb::fromJson) },
                readString(json.fields["site"]),
                readString(json.fields["app_id"]),
                readString(json.fields["site_status"]),
                readList(json.fields["keywords"]) { readString(it) },
                readString(json.fields["status"]),
                readString(json.fields["title"]),
                readString(json.fields["path"]),
                readString(json.fields["domain"]),
                readString(json.fields["type"]),
                readString(json.fields["business_id"]),
                readString(json.fields["doc_id"]),
                readString(json.fields["scope"]),
                readString(json.fields["lang"]),
                readList(json.fields["highlight"]) { readString(it) },
                readString(json.fields["url"]),
                readDouble(json.fields["score"]),
            )
        }
    }
}
