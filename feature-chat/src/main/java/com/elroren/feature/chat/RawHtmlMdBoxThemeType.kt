/*
 * Enumerates two theme kinds, Other and Wechat.
 */
package com.elroren.feature.chat

enum class RawHtmlMdBoxThemeType {
  Other,
  Wechat,
}
