package com.elroren.inputarea

/**
 * Number of "keyboard visible" confirmations required before the keyboard is treated as shown.
 */
internal val keyboardVisibleConfirmationCount = 1

/**
 * Whether showing the keyboard requires the input to be refocused.
 */
internal val keyboardShowRequiresRefocus = false
