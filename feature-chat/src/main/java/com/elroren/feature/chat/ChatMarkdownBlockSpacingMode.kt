/*
 * Lists the four spacing modes a markdown block layout can be given.
 */
package com.elroren.feature.chat

enum class ChatMarkdownBlockSpacingMode { Session, Builder, Article, Favorite }
