/*
 * Actions that can target a home conversation or workspace.
 */
package com.elroren.feature.home

enum class HomeConversationOperation {
  CreateChild,
  Pin,
  Archive,
  Rename,
  Delete,
  Leave,
}
