/*
 * Holds a payload of optional text, number, nested-object and string-list fields and converts it
 * to and from a BamValue object whose keys are the snake_case forms of the property names. toJson
 * writes each property through bamValueOrNull. fromJson reads the same keys back, passing the
 * nested setting to ResourceDocMultiImageSetting.fromJson and each string list to readList with
 * readString per element. Both methods must use the same twelve keys, or a field written by one
 * side is lost by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a payload can be built with only the fields that are known.
 */
data class ResourceDerivedProductPayloadDocMultiImage(
    val coverUri: String? = null,
    val title: String? = null,
    val digest: String? = null,
    val currentTpl: String? = null,
    val setting: ResourceDocMultiImageSetting? = null,
    val htmlCodeList: List<String>? = null,
    val wordCounts: Double? = null,
    val readingTime: Double? = null,
    val author: String? = null,
    val authorAvatarUrl: String? = null,
    val pageImageUriList: List<String>? = null,
    val querySuggestion: List<String>? = null,
) : BamJsonSerializable {
    /**
     * A null property is still handed to bamValueOrNull rather than skipped here, so whether it
     * shows up as an entry depends on that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cover_uri" to coverUri.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "digest" to digest.bamValueOrNull(),
        "current_tpl" to currentTpl.bamValueOrNull(),
        "setting" to setting.bamValueOrNull(),
        "html_code_list" to htmlCodeList.bamValueOrNull(),
        "word_counts" to wordCounts.bamValueOrNull(),
        "reading_time" to readingTime.bamValueOrNull(),
        "author" to author.bamValueOrNull(),
        "author_avatar_url" to authorAvatarUrl.bamValueOrNull(),
        "page_image_uri_list" to pageImageUriList.bamValueOrNull(),
        "query_suggestion" to querySuggestion.bamValueOrNull(),
    )

    companion object {
        // A null object returns null rather than an empty payload; otherwise each missing key
        // reaches its read helper as null.
        fun fromJson(json: BamValue.ObjectValue?): ResourceDerivedProductPayloadDocMultiImage? = json?.let {
            // The list fields convert each element with readString, and the nested setting is
            // built only by ResourceDocMultiImageSetting.fromJson through readObject.
            ResourceDerivedProductPayloadDocMultiImage(
                coverUri = readString(it.fields["cover_uri"]),
                title = readString(it.fields["title"]),
                digest = readString(it.fields["digest"]),
                currentTpl = readString(it.fields["current_tpl"]),
                setting = readObject(it.fields["setting"]) { value -> ResourceDocMultiImageSetting.fromJson(value) },
                htmlCodeList = readList(it.fields["html_code_list"]) { value -> readString(value) },
                wordCounts = readDouble(it.fields["word_counts"]),
                readingTime = readDouble(it.fields["reading_time"]),
                author = readString(it.fields["author"]),
                authorAvatarUrl = readString(it.fields["author_avatar_url"]),
                pageImageUriList = readList(it.fields["page_image_uri_list"]) { value -> readString(value) },
                querySuggestion = readList(it.fields["query_suggestion"]) { value -> readString(value) }
            )
        }
    }
}
