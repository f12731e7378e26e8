/*
 * Turns syntax-token kinds into colour roles and each role into a concrete colour for the current
 * theme. chatMarkdownCodeTokenColorRole matches the two enums by constant name, so the role enum
 * must hold every token-kind name. Plain and GutterForeground exist only as roles, for untokenized
 * text and the gutter. chatMarkdownCodeColor then picks one of two palettes from isDark and
 * returns that palette's field for the role.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.CozeMarkdownTokens

/**
 * The constants from Keyword to Bracket3 must keep the same spelling as ChatMarkdownCodeTokenKind,
 * because the conversion below looks them up by name.
 */
enum class ChatMarkdownCodeColorRole {
  Plain,
  GutterForeground,
  Keyword,
  Declaration,
  Type,
  String,
  Number,
  Comment,
  Annotation,
  Function,
  Bracket1,
  Bracket2,
  Bracket3,
}

/**
 * valueOf throws IllegalArgumentException when no role has the kind's name, so renaming a token
 * kind without renaming its role fails at runtime.
 */
internal fun chatMarkdownCodeTokenColorRole(kind: ChatMarkdownCodeTokenKind): ChatMarkdownCodeColorRole =
  ChatMarkdownCodeColorRole.valueOf(kind.name)

/** Light code uses the GitHub light palette, dark code the VS Code dark one; each has one bracket colour. */
internal fun chatMarkdownCodeColor(role: ChatMarkdownCodeColorRole, isDark: Boolean): Color =
  if (isDark) {
    // with makes the palette the receiver, so each branch reads one of its properties directly.
    with(CozeMarkdownTokens.VsCodeDark) {
      when (role) {
        ChatMarkdownCodeColorRole.Plain -> plain
        ChatMarkdownCodeColorRole.GutterForeground -> gutterForeground
        ChatMarkdownCodeColorRole.Keyword -> keyword
        ChatMarkdownCodeColorRole.Declaration -> declaration
        ChatMarkdownCodeColorRole.Type -> type
        ChatMarkdownCodeColorRole.String -> string
        ChatMarkdownCodeColorRole.Number -> number
        ChatMarkdownCodeColorRole.Comment -> comment
        ChatMarkdownCodeColorRole.Annotation -> annotation
        ChatMarkdownCodeColorRole.Function -> function
        ChatMarkdownCodeColorRole.Bracket1, ChatMarkdownCodeColorRole.Bracket2, ChatMarkdownCodeColorRole.Bracket3 -> bracket
      }
    }
  } else {
    with(CozeMarkdownTokens.GitHubLightCode) {
      when (role) {
        ChatMarkdownCodeColorRole.Plain -> plain
        ChatMarkdownCodeColorRole.GutterForeground -> gutterForeground
        ChatMarkdownCodeColorRole.Keyword -> keyword
        ChatMarkdownCodeColorRole.Declaration -> declaration
        ChatMarkdownCodeColorRole.Type -> type
        ChatMarkdownCodeColorRole.String -> string
        ChatMarkdownCodeColorRole.Number -> number
        ChatMarkdownCodeColorRole.Comment -> comment
        ChatMarkdownCodeColorRole.Annotation -> annotation
        ChatMarkdownCodeColorRole.Function -> function
        ChatMarkdownCodeColorRole.Bracket1, ChatMarkdownCodeColorRole.Bracket2, ChatMarkdownCodeColorRole.Bracket3 -> bracket
      }
    }
  }
