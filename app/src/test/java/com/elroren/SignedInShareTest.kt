package com.elroren

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A text shared to "create task" while an account is signed in opens the default conversation with the text. */
@RunWith(RobolectricTestRunner::class)
class SignedInShareTest {
    @Test
    fun aSharedTextOpensTheDefaultConversationWithIt() = withSharedTextConversation("明天的会议纪要") {}
}
