/*
 * Tests ContentPreferenceReducer as pure functions with no store or coroutines. reduceIntent
 * returns the next state plus an optional command. reduceAction returns the next state plus a list
 * of effects. The id passed to reduceIntent is stamped into the command and the local message id,
 * and a later failure is matched by that id.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceOption
import com.elroren.domain.settings.PreferenceSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentPreferenceReducerTest {
    private val settings = PreferenceSettings(
        contentPreferenceOptions = listOf(
            ContentPreferenceOption("a", "科技"),
            ContentPreferenceOption("b", "体育"),
            ContentPreferenceOption("c", "音乐"),
        ),
    )

    /**
     * Keeps only the state from the transition and drops any command. The default id is 1 when the
     * id does not matter.
     */
    private fun reduce(state: ContentPreferenceUiState, intent: ContentPreferenceIntent, id: Long = 1L) =
        ContentPreferenceReducer.reduceIntent(state, intent, id).state

    @Test
    fun confirmedOptionsAreSentInSelectionOrderAndSelectionFreezesWhileChatting() {
        var state = ContentPreferenceUiState(settings)
        state = reduce(state, ContentPreferenceIntent.ToggleOption("c"))
        state = reduce(state, ContentPreferenceIntent.ToggleOption("a"))
        state = reduce(state, ContentPreferenceIntent.ToggleOption("b"))
        // Toggling "b" a second time deselects it, leaving the selection in the order c, a.
        state = reduce(state, ContentPreferenceIntent.ToggleOption("b"))

        val transition = ContentPreferenceReducer.reduceIntent(state, ContentPreferenceIntent.ConfirmOptions, 7L)

        // Id 7 becomes both the command's id and the suffix of the local query message id. The
        // text lists the selected labels in selection order, not option order.
        assertEquals(ContentPreferenceCommand.Submit(7L, "我对音乐、科技比较关心"), transition.command)
        assertTrue(transition.state.isChatting)
        assertEquals("local-query-7", transition.state.activeQueryMessageId)
        // A second submit while the answer streams issues nothing, and toggles are ignored.
        assertNull(ContentPreferenceReducer.reduceIntent(transition.state, ContentPreferenceIntent.SubmitQuery("再来"), 8L).command)
        assertEquals(listOf("c", "a"), reduce(transition.state, ContentPreferenceIntent.ToggleOption("b")).selectedOptionIds)
    }

    @Test
    fun onlyTheActiveRequestsFailureDropsTheQueryAndEndsChatting() {
        // The query is sent as request 3, so the state records 3 as the active request.
        val sent = ContentPreferenceReducer.reduceIntent(
            ContentPreferenceUiState(settings),
            ContentPreferenceIntent.SubmitQuery("  你好 "),
            3L,
        ).state

        // Request 2 is not the active request, so its failure leaves the state unchanged and
        // produces no effects.
        val stale = ContentPreferenceReducer.reduceAction(sent, ContentPreferenceAction.SubmitFailed(2L))
        assertEquals(sent, stale.state)
        assertTrue(stale.effects.isEmpty())

        val failed = ContentPreferenceReducer.reduceAction(sent, ContentPreferenceAction.SubmitFailed(3L))
        // The failed request's query message is removed, leaving no messages.
        assertTrue(failed.state.messages.isEmpty())
        assertFalse(failed.state.isChatting)
        assertEquals(listOf(ContentPreferenceEffect.ShowMessage("我们换个话题聊吧")), failed.effects)
    }
}
