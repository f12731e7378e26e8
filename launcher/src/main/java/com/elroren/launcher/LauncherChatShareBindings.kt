/*
 * Bundles three ChatShareContract values, one each for conversation, project and video sharing.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatShareContract

public data class LauncherChatShareBindings(
    val conversation: ChatShareContract,
    val project: ChatShareContract,
    val video: ChatShareContract,
)
