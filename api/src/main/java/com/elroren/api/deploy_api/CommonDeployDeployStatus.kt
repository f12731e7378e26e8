/*
 * Enumerates the states of a deploy run, each sent on the wire as a number from 1 to 7.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployDeployStatus(override val wireValue: BamValue) : BamWireEnum {
    Pending(BamValue.NumberValue(1.0)),
    Running(BamValue.NumberValue(2.0)),
    Succeeded(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    Canceled(BamValue.NumberValue(5.0)),
    Interrupted(BamValue.NumberValue(6.0)),
    PreDeploy(BamValue.NumberValue(7.0)),
    ;

    companion object {
        /**
         * Compares wireText rather than the BamValue objects themselves, so an incoming 4 decodes
         * to Failed, and a code with no matching state gives null.
         */
        fun fromJson(value: BamValue?): CommonDeployDeployStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
