/*
 * Singleton function object that delegates placeholder text lookup to resolveChatInputPlaceholder
 * for the given context.
 */
package com.elroren.feature.chat

import com.elroren.inputarea.InputAreaPlaceholderContext

private object ResolveChatInputAreaPlaceholder : (InputAreaPlaceholderContext) -> String {
    override fun invoke(context: InputAreaPlaceholderContext): String = resolveChatInputPlaceholder(context)
}
