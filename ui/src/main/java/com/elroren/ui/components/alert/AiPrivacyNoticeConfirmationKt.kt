/*
 * Supplies the AI privacy confirmation through composition; when no provider is set, the default
 * always answers false, so the notice counts as declined.
 */
@file:JvmName("AiPrivacyNoticeConfirmationKt")

package com.elroren.ui.components.alert

import androidx.compose.runtime.staticCompositionLocalOf

val LocalAiPrivacyNoticeConfirmation = staticCompositionLocalOf<AiPrivacyNoticeConfirmation> {
    object : AiPrivacyNoticeConfirmation {
        override suspend fun confirm(): Boolean = false
    }
}
