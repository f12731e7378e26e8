/*
 * Describes one post attachment: a type tag, icon, source, link, titles, brief text, a list of
 * picture strings and a redirect URL, all optional. toJson writes each property under its
 * snake_case key. fromJson rebuilds the object from those same keys, handing the type tag to
 * PostsAttachmentDataType and each pic_list element to readString.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PostsAttachmentData(
    val attachmentDataType: PostsAttachmentDataType? = null,
    val icon: String? = null,
    val src: String? = null,
    val link: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val brief: String? = null,
    val picList: List<String>? = null,
    val redirectUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "attachment_data_type" to bamValueOrNull(attachmentDataType),
        "icon" to bamValueOrNull(icon),
        "src" to bamValueOrNull(src),
        "link" to bamValueOrNull(link),
        "title" to bamValueOrNull(title),
        "sub_title" to bamValueOrNull(subTitle),
        "brief" to bamValueOrNull(brief),
        "pic_list" to bamValueOrNull(picList),
        "redirect_url" to bamValueOrNull(redirectUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsAttachmentData? {
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's; reordering
            // the properties would put values into the wrong fields without any error.
            return PostsAttachmentData(
                PostsAttachmentDataType.fromJson(json.fields["attachment_data_type"]),
                readString(json.fields["icon"]),
                readString(json.fields["src"]),
                readString(json.fields["link"]),
                readString(json.fields["title"]),
                readString(json.fields["sub_title"]),
                readString(json.fields["brief"]),
                readList(json.fields["pic_list"]) { readString(it) },
                readString(json.fields["redirect_url"]),
            )
        }
    }
}
