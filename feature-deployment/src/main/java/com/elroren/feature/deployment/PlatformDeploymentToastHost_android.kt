/*
 * Supplies the deployment toast host by rendering CozeToastHost.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.Composable
import com.elroren.ui.components.toast.CozeToastHost

@Composable
internal fun PlatformDeploymentToastHost() {
    CozeToastHost()
}
