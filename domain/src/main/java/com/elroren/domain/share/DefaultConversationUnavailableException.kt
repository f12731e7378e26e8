/*
 * An IllegalStateException subtype with a fixed message, so callers can catch this case on its
 * own.
 */
package com.elroren.domain.share

class DefaultConversationUnavailableException : IllegalStateException("未找到可用 Agent")
