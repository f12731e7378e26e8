/*
 * Wraps the reply to an admin comment-list call: a numeric code, a message text and a nested data
 * object, each optional. It maps them to and from BamValue objects under the keys code, message
 * and data.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetCommentListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetCommentListData? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * A null object yields null. The data field is handed to readObject with a lambda, so
         * parsing the nested payload is left to AdminApiGetCommentListData.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetCommentListResponse? {
            if (json == null) return null
            return AdminApiGetCommentListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { AdminApiGetCommentListData.fromJson(it) })
        }
    }

    /**
     * Emits the three keys under the same names fromJson reads, passing the nested data through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            Pair("code", bamValueOrNull(code)),
            Pair("message", bamValueOrNull(message)),
            Pair("data", bamValueOrNull(data)))
    }
}
