/*
 * Carries a list of storage bucket records with a status code and message, and converts between
 * these typed fields and a BamValue object. fromJson reads each field by its key and passes each
 * list item to SupabaseMgmtBucket.fromJson through readObject. toJson writes the same three keys
 * back, so both directions must keep the key names in step.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtListBucketsResponse
(
    /** 存储桶列表 */
    val buckets: List<SupabaseMgmtBucket?>? = null,
    /** 状态码 */
    val code: Double? = null,
    /** 提示消息 */
    val msg: String? = null
): BamJsonSerializable {
    companion object {
        /**
         * A null json gives a null result, not an empty response.
         */
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtListBucketsResponse? {
            if (json == null) {
                return null
            }
            return SupabaseMgmtListBucketsResponse(
                buckets = readList(json.fields["buckets"]) {
            item -> readObject(item) { obj -> SupabaseMgmtBucket.fromJson(obj) }
        },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "buckets" to bamValueOrNull(buckets),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
