/*
 * Holds the result of a recall call: a code, a message and a list of documents. fromJson decodes
 * the doc array item by item into BytegraphBytegraphDoc values, and toJson passes the list to
 * bamValueOrNull unchanged.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BytegraphBytegraphRecallResponse(
    val code: Double? = null,

    val message: String? = null,

    val doc: List<BytegraphBytegraphDoc>? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BytegraphBytegraphRecallResponse? {
            if (json == null) return null
            // Each doc item goes through readObject, and the object it yields is given to
            // BytegraphBytegraphDoc.fromJson, which itself returns null when handed null.
            return BytegraphBytegraphRecallResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                doc = readList(json.fields["doc"]) { item ->
                    readObject(item) { obj -> BytegraphBytegraphDoc.fromJson(obj) }
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "doc" to bamValueOrNull(doc),
        )
    }
}
