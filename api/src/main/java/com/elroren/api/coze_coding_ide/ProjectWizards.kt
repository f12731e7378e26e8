/*
 * Carries one optional design flag, written to and read from a BAM object under the key "design"
 * by the paired toJson and fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectWizards(
    val design: Boolean? = null
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "design" to bamValueOrNull(design)
    )
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectWizards? {
            // A null object gives a null result, not a ProjectWizards with design unset.
            if (json == null) return null
            
            return ProjectWizards(
                design = json.fields["design"].readBoolean()
            )
        }
    }
}
