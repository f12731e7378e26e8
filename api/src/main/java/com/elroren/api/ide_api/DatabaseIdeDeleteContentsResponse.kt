/*
 * Carries the reply to a bulk content delete: a list of per-item results plus code and msg,
 * converted to and from the Bam JSON object model by toJson and the companion fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseIdeDeleteContentsResponse(
    val results: List<DatabaseIdeBulkDeleteUserContentResponse>? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "results" to bamValueOrNull(results),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeDeleteContentsResponse? = json?.let {
            DatabaseIdeDeleteContentsResponse(
                results = readList(it.fields["results"]) { value -> readObject(value) { item -> DatabaseIdeBulkDeleteUserContentResponse.fromJson(item) } },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
