/*
 * Carries a callback that takes a JSON object payload to dispatch.
 */
package com.elroren.feature.chat.a2ui.runtime

import com.elroren.feature.chat.SimpleJsonValue

class ChatA2uiEventDispatcher(
    val dispatch: (SimpleJsonValue.ObjectValue) -> Unit,
)
