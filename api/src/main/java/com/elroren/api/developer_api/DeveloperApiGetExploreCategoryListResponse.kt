/*
 * Wraps the explore category list reply as code, msg and data in one JSON object, in the same
 * shape as the bot list response. Parsing the nested data is delegated to
 * DeveloperApiGetExploreCategoryListData.fromJson, and fromJson returns null only for a null
 * input.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetExploreCategoryListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetExploreCategoryListData? = null,
) : BamJsonSerializable {
    /**
     * The String code goes out through bamInt64NumberOrNull and comes back through readInt64, so
     * both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetExploreCategoryListResponse? = json?.let {
            DeveloperApiGetExploreCategoryListResponse(
            code = readInt64(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"]) { element -> DeveloperApiGetExploreCategoryListData.fromJson(element) },

            )
        }
    }
}
