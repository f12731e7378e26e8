/*
 * Lists the deploy risk levels, each tied to a numeric wire value.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PublicDeployV2DeployRiskLevel(override val wireValue: BamValue) : BamWireEnum {
    Info(BamValue.NumberValue(1.0)),
    Warning(BamValue.NumberValue(2.0)),
    Blocking(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): PublicDeployV2DeployRiskLevel? {
            val wire = value?.wireText
            // Matches on wireText rather than on BamValue equality, so NumberValue(3.0) resolves
            // to Blocking, and a value matching no entry gives null.
            return entries.firstOrNull { it.wireValue.wireText == wire }
        }
    }
}
