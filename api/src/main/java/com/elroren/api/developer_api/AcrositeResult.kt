/*
 * Maps one document record, possibly with nested child documents, to and from a BamValue object
 * whose keys use snake_case and underscore-prefixed names. toJson pairs each property with its key
 * through the bam helpers, and fromJson reads the same keys back through typed readers, so both
 * key lists must stay in step for a round trip to keep every field. Child documents in subs go
 * back through fromJson, and create_user is delegated to AcrositeDocCreator.fromJson. The sort
 * property is the only one that uses a separate pair of helpers: bamInt64NumberOrNull on write and
 * readInt64 on read.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a record can be built from any subset of
 * keys; subs holds further AcrositeResult values, which makes a record a tree of any depth.
 */
data class AcrositeResult(
    val id: String? = null,
    val status: Double? = null,
    val visible: Double? = null,
    val scope: String? = null,
    val machineTranslation: Boolean? = null,
    val isDir: Boolean? = null,
    val isModified: Boolean? = null,
    val sort: String? = null,
    val viewCount: Double? = null,
    val type: Double? = null,
    val tags: List<String>? = null,
    val openMarket: Boolean? = null,
    val usage: Double? = null,
    val approvalStatus: Double? = null,
    val lang: String? = null,
    val deleted: Boolean? = null,
    val appId: String? = null,
    val businessId: String? = null,
    val path: String? = null,
    val title: String? = null,
    val creator: String? = null,
    val keywords: String? = null,
    val zhDocId: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val savedTime: String? = null,
    val wordCount: Double? = null,
    val reuseWordCount: Double? = null,
    val v: Double? = null,
    val versionId: String? = null,
    val content: String? = null,
    val createUser: AcrositeDocCreator? = null,
    val subs: List<AcrositeResult>? = null,
) : BamJsonSerializable {
    /**
     * Each entry is a key paired with the helper's output for one property, for example id under
     * "_id" and v under "__v". Renaming a key here without changing the matching read in fromJson
     * means that field comes back null after a round trip. Only sort goes through
     * bamInt64NumberOrNull; every other property, the nested list and the creator included, goes
     * through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "_id" to bamValueOrNull(id),
        "status" to bamValueOrNull(status),
        "visible" to bamValueOrNull(visible),
        "scope" to bamValueOrNull(scope),
        "machine_translation" to bamValueOrNull(machineTranslation),
        "is_dir" to bamValueOrNull(isDir),
        "is_modified" to bamValueOrNull(isModified),
        "_sort" to bamInt64NumberOrNull(sort),
        "view_count" to bamValueOrNull(viewCount),
        "type" to bamValueOrNull(type),
        "tags" to bamValueOrNull(tags),
        "open_market" to bamValueOrNull(openMarket),
        "usage" to bamValueOrNull(usage),
        "approval_status" to bamValueOrNull(approvalStatus),
        "lang" to bamValueOrNull(lang),
        "deleted" to bamValueOrNull(deleted),
        "app_id" to bamValueOrNull(appId),
        "business_id" to bamValueOrNull(businessId),
        "path" to bamValueOrNull(path),
        "title" to bamValueOrNull(title),
        "creator" to bamValueOrNull(creator),
        "keywords" to bamValueOrNull(keywords),
        "zh_doc_id" to bamValueOrNull(zhDocId),
        "created_at" to bamValueOrNull(createdAt),
        "updated_at" to bamValueOrNull(updatedAt),
        "saved_time" to bamValueOrNull(savedTime),
        "word_count" to bamValueOrNull(wordCount),
        "reuse_word_count" to bamValueOrNull(reuseWordCount),
        "__v" to bamValueOrNull(v),
        "version_id" to bamValueOrNull(versionId),
        "content" to bamValueOrNull(content),
        "create_user" to bamValueOrNull(createUser),
        "subs" to bamValueOrNull(subs),
    )

    companion object {
        // A null argument yields null through the safe call. A missing key makes the map lookup
        // return null, and that null is passed straight to the reader for that property.
        fun fromJson(json: BamValue.ObjectValue?): AcrositeResult? = json?.let {
            // Inside the tags and subs lambdas, it is the list element and no longer the outer
            // object, so readString and readObject there act on one element at a time. Each
            // element of subs recurses into fromJson, so the call depth grows with how deeply the
            // subs lists are nested.
            AcrositeResult(
                id = readString(it.fields["_id"]),
                status = readDouble(it.fields["status"]),
                visible = readDouble(it.fields["visible"]),
                scope = readString(it.fields["scope"]),
                machineTranslation = readBoolean(it.fields["machine_translation"]),
                isDir = readBoolean(it.fields["is_dir"]),
                isModified = readBoolean(it.fields["is_modified"]),
                sort = readInt64(it.fields["_sort"]),
                viewCount = readDouble(it.fields["view_count"]),
                type = readDouble(it.fields["type"]),
                tags = readList(it.fields["tags"]) { readString(it) },
                openMarket = readBoolean(it.fields["open_market"]),
                usage = readDouble(it.fields["usage"]),
                approvalStatus = readDouble(it.fields["approval_status"]),
                lang = readString(it.fields["lang"]),
                deleted = readBoolean(it.fields["deleted"]),
                appId = readString(it.fields["app_id"]),
                businessId = readString(it.fields["business_id"]),
                path = readString(it.fields["path"]),
                title = readString(it.fields["title"]),
                creator = readString(it.fields["creator"]),
                keywords = readString(it.fields["keywords"]),
                zhDocId = readString(it.fields["zh_doc_id"]),
                createdAt = readString(it.fields["created_at"]),
                updatedAt = readString(it.fields["updated_at"]),
                savedTime = readString(it.fields["saved_time"]),
                wordCount = readDouble(it.fields["word_count"]),
                reuseWordCount = readDouble(it.fields["reuse_word_count"]),
                v = readDouble(it.fields["__v"]),
                versionId = readString(it.fields["version_id"]),
                content = readString(it.fields["content"]),
                createUser = readObject(it.fields["create_user"]) { AcrositeDocCreator.fromJson(it) },
                subs = readList(it.fields["subs"]) { readObject(it) { AcrositeResult.fromJson(it) } },
            )
        }
    }
}
