/*
 * Where a message's collapse trigger is placed: top or bottom.
 */
package com.elroren.feature.chat

internal enum class ChatMessageCollapseTriggerPlacement {
  Top,
  Bottom,
}
