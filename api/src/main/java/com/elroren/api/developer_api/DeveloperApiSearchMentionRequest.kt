/*
 * Carries a mention search request: a preset bot, a keyword, a cursor id and a page size. These
 * are mapped to and from snake_case wire keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * pageSize is a Double rather than an integer type. It goes out through bamValueOrNull and comes
 * back through readDouble.
 */
data class DeveloperApiSearchMentionRequest(
    val presetBot: String? = null,
    val keyword: String? = null,
    val cursorId: String? = null,
    val pageSize: Double? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "preset_bot" to bamValueOrNull(presetBot),
            "keyword" to bamValueOrNull(keyword),
            "cursor_id" to bamValueOrNull(cursorId),
            "page_size" to bamValueOrNull(pageSize)
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise the four keys are each read on their own into a new
         * request.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSearchMentionRequest? {
            if (json == null) return null
            return DeveloperApiSearchMentionRequest(
                presetBot = json.fields["preset_bot"].readString(),
                keyword = json.fields["keyword"].readString(),
                cursorId = json.fields["cursor_id"].readString(),
                pageSize = json.fields["page_size"].readDouble()
            )
        }
    }
}
