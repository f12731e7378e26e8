/*
 * Converts the request that saves a card template to and from a BamValue object keyed in
 * snake_case. The request holds a channel type plus thumbnail, name and DSL content strings.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSaveCardTemplateRequest(
    val channelType: DeveloperApiChannelType? = null,
    val thumbnail: String? = null,
    val name: String? = null,
    val dslContent: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "channel_type" to bamValueOrNull(channelType),
        "thumbnail" to bamValueOrNull(thumbnail),
        "name" to bamValueOrNull(name),
        "dsl_content" to bamValueOrNull(dslContent),
    )

    companion object {
        // A null json yields null, and missing keys yield null fields.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSaveCardTemplateRequest? =
            json?.let {
                DeveloperApiSaveCardTemplateRequest(
                    channelType = DeveloperApiChannelType.fromJson(it.fields["channel_type"]),
                    thumbnail = readString(it.fields["thumbnail"]),
                    name = readString(it.fields["name"]),
                    dslContent = readString(it.fields["dsl_content"]),
                )
            }
    }
}
