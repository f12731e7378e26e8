/*
 * Provides the fixed message text shown after chat content is copied.
 */
package com.elroren.feature.chat

const val ChatCopySuccessMessage: String = "复制成功"
