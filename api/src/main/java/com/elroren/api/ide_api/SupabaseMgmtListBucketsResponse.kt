/*
 * Converts a bucket-list reply between a BamValue object and a Kotlin data class. toJson writes
 * buckets, code and msg under keys of the same names, and fromJson reads those keys back, building
 * each bucket with SupabaseMgmtBucket.fromJson. Every field is nullable and defaults to null, so
 * the constructor never requires any of them.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtListBucketsResponse(
    val buckets: List<SupabaseMgmtBucket>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "buckets" to bamValueOrNull<List<SupabaseMgmtBucket>>(buckets),
        "code" to bamValueOrNull<Double>(code),
        "msg" to bamValueOrNull<String>(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtListBucketsResponse? {
            // A null input object gives a null response rather than one with all fields null.
            if (json == null) return null
            return SupabaseMgmtListBucketsResponse(
                buckets = readList(json.fields["buckets"]) { value -> readObject(value) { obj -> SupabaseMgmtBucket.fromJson(obj) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
