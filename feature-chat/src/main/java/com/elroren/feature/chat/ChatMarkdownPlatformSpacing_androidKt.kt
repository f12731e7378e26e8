/*
 * Android spacing between chat markdown text and image blocks, set to zero.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.dp

val chatMarkdownTextToImageBlockSpacing = 0.dp
