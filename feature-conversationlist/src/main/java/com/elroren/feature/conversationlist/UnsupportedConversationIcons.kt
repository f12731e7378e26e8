/*
 * Bundles five Compose vector images into one value whose equality and copying work field by
 * field.
 */
package com.elroren.feature.conversationlist

import androidx.compose.ui.graphics.vector.ImageVector

data class UnsupportedConversationIcons(
  val arrowLeft: ImageVector,
  val code: ImageVector,
  val folder: ImageVector,
  val fileVideo: ImageVector,
  val messageCircle: ImageVector
)
