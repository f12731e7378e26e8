/*
 * Supplies a paragraph width modifier that is the bare Modifier, so it changes no layout.
 */
package com.elroren.feature.chat

import androidx.compose.ui.Modifier

internal fun chatMarkdownParagraphWidthModifier(): Modifier = Modifier
