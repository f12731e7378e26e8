/*
 * Declares a composable whose empty body emits no UI when called.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable

@Composable
internal fun GlobalChatUnreadBadgeContent() {
}
