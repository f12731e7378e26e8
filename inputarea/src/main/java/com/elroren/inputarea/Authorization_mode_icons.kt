/*
 * Chooses an icon, letting a known icon name override the mode.
 */
package com.elroren.inputarea

import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons

fun resolveModeIcon(mode: LocalAgentAuthorizationMode, icon: String? = null): ImageVector {
    // Null or any name not listed here falls through to the mode mapping, so Auto with "Zap" gives
    // zap.
    when (icon) {
        "ShieldOff" -> return CozeIcons.shieldOff
        "Zap" -> return CozeIcons.zap
        "Hand" -> return CozeIcons.hand
        "SearchCode" -> return CozeIcons.searchCode
        "ShieldAlert" -> return CozeIcons.shieldAlert
    }
    return when (mode) {
        LocalAgentAuthorizationMode.ReadOnly -> CozeIcons.hand
        LocalAgentAuthorizationMode.Auto -> CozeIcons.searchCode
        // Branches are matched by equals; modes not listed fall back to hand.
        LocalAgentAuthorizationMode.FullAccess,
        LocalAgentAuthorizationMode.BypassPermissions,
        LocalAgentAuthorizationMode("restricted") -> CozeIcons.shieldAlert
        else -> CozeIcons.hand
    }
}
