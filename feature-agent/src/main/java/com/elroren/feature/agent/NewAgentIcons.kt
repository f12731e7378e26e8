/*
 * Groups fifteen ImageVector values into one immutable data-class value, so they travel together
 * as one argument and get field-wise equality and copy.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.vector.ImageVector

data class NewAgentIcons(
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val bot: ImageVector,
    val cloudAgentHost: ImageVector,
    val monitorSmartphone: ImageVector,
    val plus: ImageVector,
    val circleAlert: ImageVector,
    val circle: ImageVector,
    val messageCircle: ImageVector,
    val refreshCcw: ImageVector,
    val circleCheckBig: ImageVector,
    val loader2: ImageVector,
    val check: ImageVector,
    val laptop: ImageVector,
    val terminal: ImageVector,
)
