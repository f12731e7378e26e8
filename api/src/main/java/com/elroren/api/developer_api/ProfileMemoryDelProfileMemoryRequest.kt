/*
 * Request that deletes profile memory entries by keyword, optionally for one Bot. It is mapped to
 * and from a BamValue object under bot_id and keywords, and keywords travels as a list of strings.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ProfileMemoryDelProfileMemoryRequest (
// 特定 Bot 的唯一标识，选填。
val botId: String? = null,
// 键名列表，填写删除对应信息。
val keywords: List<String>? = null) : BamJsonSerializable {
override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "bot_id" to bamValueOrNull(this.botId),
        "keywords" to bamValueOrNull(this.keywords)
    )
}

companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryDelProfileMemoryRequest? {
        if (json == null) {
            return null
        }
        return ProfileMemoryDelProfileMemoryRequest(
            botId = readString(json.fields["bot_id"]),
            keywords = readList(json.fields["keywords"], { readString(it) })
        )
    }
}
}
