/*
 * Holds the result of fetching a Notion document: a code and message plus the document's title and
 * content. The class converts these to and from a BamValue object, and both directions use the
 * same four keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DataConnectorPluginGetNotionDocumentInfoResponse(
    /**
     * code
     */
    val code: String? = null,
    /**
     * 消息
     */
    val msg: String? = null,
    /**
     * 文档标题
     */
    val title: String? = null,
    /**
     * 文档内容
     */
    val content: String? = null
) : BamJsonSerializable {
    /**
     * The keys "Title" and "Content" are capitalized while "code" and "msg" are not. fromJson
     * reads the same spellings, so a change to one key must be made on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "Title" to bamValueOrNull(title),
        "Content" to bamValueOrNull(content)
    )

    companion object {
        // A null argument returns null. Each field is looked up by its exact, case-sensitive key
        // and then passed to readInt64 or readString.
        fun fromJson(json: BamValue.ObjectValue?): DataConnectorPluginGetNotionDocumentInfoResponse? = json?.let { root ->
            DataConnectorPluginGetNotionDocumentInfoResponse(
                code = readInt64(root.fields["code"]),
                msg = readString(root.fields["msg"]),
                title = readString(root.fields["Title"]),
                content = readString(root.fields["Content"])
            )
        }
    }
}
