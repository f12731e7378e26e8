/*
 * Maps a list index to a content type by passing items[index] to the supplied contentType lambda.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation

private class SkillAgentPickerItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Conversation>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
