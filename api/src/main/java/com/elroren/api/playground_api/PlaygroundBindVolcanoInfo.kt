/*
 * Records whether a Volcano account is bound and that account's name. Both are converted to and
 * from a BamValue object tree under is_bind_volcano_account and account_name.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundBindVolcanoInfo(
    val isBindVolcanoAccount: Boolean? = null,
    val accountName: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object returns null; otherwise each property is read from its snake_case key with
         * readBoolean or readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBindVolcanoInfo? {
            if (json == null) return null
            return PlaygroundBindVolcanoInfo(
                isBindVolcanoAccount = json.fields["is_bind_volcano_account"].readBoolean(),
                accountName = json.fields["account_name"].readString()
            )
        }
    }

    /**
     * Writes the same two keys fromJson reads, so a renamed key must change in both methods.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_bind_volcano_account" to isBindVolcanoAccount.bamValueOrNull(),
        "account_name" to accountName.bamValueOrNull()
    )
}
