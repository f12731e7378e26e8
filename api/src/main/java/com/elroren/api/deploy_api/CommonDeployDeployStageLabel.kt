/*
 * Lists the deploy stages with numeric wire codes 1 to 5. fromJson returns the stage whose code's
 * wireText equals the incoming value's, or null when no stage matches.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployDeployStageLabel(override val wireValue: BamValue) : BamWireEnum {
    Prepare(BamValue.NumberValue(1.0)),
    Package(BamValue.NumberValue(2.0)),
    Build(BamValue.NumberValue(3.0)),
    Deploy(BamValue.NumberValue(4.0)),
    Audit(BamValue.NumberValue(5.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployDeployStageLabel? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
