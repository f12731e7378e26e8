/*
 * When run, asks the caller to switch the deploy method from Cloud to Lite if cloud deploy is
 * disabled, and otherwise does nothing.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployMethod

internal class DeployMethodFallbackEffect(
    private val deployMethod: CodingDeployMethod,
    private val cloudDeployEnabled: Boolean,
    private val onDeployMethodChange: (CodingDeployMethod) -> Unit
) {
    fun run() {

            // Cloud deploy is unavailable: switch to the Lite method.
            if (!cloudDeployEnabled && deployMethod == CodingDeployMethod.Cloud) {
            onDeployMethodChange(CodingDeployMethod.Lite)
            }
    }
}
