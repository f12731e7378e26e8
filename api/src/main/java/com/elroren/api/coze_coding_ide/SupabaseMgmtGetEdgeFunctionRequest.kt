/*
 * Holds the two string inputs of an edge function lookup, the x-coze-token and the function's
 * slug, and converts them to and from a BamValue object under those keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtGetEdgeFunctionRequest (
    /**
     * x-coze-token
     */
    val xCozeToken: kotlin.String? = null,

    /**
     * Function slug
     */
    val slug: kotlin.String? = null
) : BamJsonSerializable {

    /**
     * The keys written here must match the ones fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "x-coze-token" to xCozeToken.bamValueOrNull(),
            "slug" to slug.bamValueOrNull(),
        )
    }

    companion object {

        /**
         * A null object yields null, and otherwise the values are passed to the constructor by
         * position, token first and slug second.
         */
        fun fromJson(value: BamValue.ObjectValue?): SupabaseMgmtGetEdgeFunctionRequest? {
            if (value == null) return null
            return SupabaseMgmtGetEdgeFunctionRequest(
                value.fields["x-coze-token"].readString(),
                value.fields["slug"].readString(),
            )
        }
    }
}
