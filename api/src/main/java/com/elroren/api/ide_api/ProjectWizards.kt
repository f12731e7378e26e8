/*
 * Holds guidance settings, here a single design flag, and converts them to and from a BamValue
 * object under the design key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/** 引导信息 */
data class ProjectWizards(
    /** 设计Agent */
    val design: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "design" to design.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectWizards? {
            // A null object gives null; otherwise design is set from the result of readBoolean.
            if (json == null) return null
            return ProjectWizards(
                design = json.fields["design"].readBoolean(),
            )
        }
    }
}
