/*
 * Labels a markdown range's accuracy as either Exact or Approximate.
 */
package com.elroren.feature.chat

enum class ChatMarkdownRangeAccuracy {
    Exact,
    Approximate,
}
