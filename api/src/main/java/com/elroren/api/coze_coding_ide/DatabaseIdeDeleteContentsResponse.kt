/*
 * Models the reply to a content delete call, holding per-item delete results plus a code and
 * message, and converts it to and from a Bam JSON object; toJson and fromJson use the same keys,
 * so a value can round-trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DatabaseIdeDeleteContentsResponse(
    val results: List<DatabaseIdeBulkDeleteUserContentResponse>? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but written through the int64 number helper, which pairs with
     * readInt64 in fromJson.
     */
    override fun toJson() = bamObject(
        "results" to bamValueOrNull(results),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeDeleteContentsResponse? {
            // A null object gives a null response, not an empty one.
            if (json == null) return null
            return DatabaseIdeDeleteContentsResponse(
                results = json.fields["results"].readList { it.readObject { DatabaseIdeBulkDeleteUserContentResponse.fromJson(it) } },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
