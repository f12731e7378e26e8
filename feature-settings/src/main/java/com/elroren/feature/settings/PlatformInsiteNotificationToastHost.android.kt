/*
 * Supplies the Android in-site notification toast host by rendering CozeToastHost.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.ui.components.toast.CozeToastHost

@Composable
internal fun PlatformInsiteNotificationToastHost() {
    CozeToastHost()
}
