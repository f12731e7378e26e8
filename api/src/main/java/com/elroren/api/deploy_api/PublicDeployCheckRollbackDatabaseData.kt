/*
 * Carries the is_rollback_possible flag of a database rollback check and maps it to and from a
 * BamValue object under that single key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PublicDeployCheckRollbackDatabaseData(
    val isRollbackPossible: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_rollback_possible" to isRollbackPossible.bamValueOrNull(),
    )

    companion object {
        // A null json yields null through the safe call. toJson writes the same key this reads,
        // which keeps the two directions paired.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCheckRollbackDatabaseData? = json?.let {
            PublicDeployCheckRollbackDatabaseData(
                isRollbackPossible = it.fields["is_rollback_possible"].readBoolean(),
            )
        }
    }
}
