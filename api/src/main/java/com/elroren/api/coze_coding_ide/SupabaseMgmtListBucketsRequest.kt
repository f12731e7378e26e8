/*
 * Carries only the x-coze-token string for listing buckets and converts it to and from a BamValue
 * object under that hyphenated key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtListBucketsRequest (
    /**
     * x-coze-token
     */
    val xCozeToken: kotlin.String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "x-coze-token" to xCozeToken.bamValueOrNull(),
        )
    }

    companion object {

        /**
         * A null object yields null, and any other object yields a request holding whatever
         * readString returns for x-coze-token.
         */
        fun fromJson(value: BamValue.ObjectValue?): SupabaseMgmtListBucketsRequest? {
            if (value == null) return null
            return SupabaseMgmtListBucketsRequest(
                value.fields["x-coze-token"].readString(),
            )
        }
    }
}
