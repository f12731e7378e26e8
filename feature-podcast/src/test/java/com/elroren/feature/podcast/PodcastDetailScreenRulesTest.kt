/*
 * Tests two podcast detail rules: the header puts each action the flags allow into either the
 * overflow list or the direct list, and each caption becomes an item whose label is its start time
 * as minutes and seconds.
 */
package com.elroren.feature.podcast

import com.elroren.domain.podcast.PodcastCaption
import com.elroren.domain.podcast.PodcastDetail
import org.junit.Assert.assertEquals
import org.junit.Test

class PodcastDetailScreenRulesTest {
    @Test
    fun headerOffersOnlyWhatThePageCanDoAndCaptionsSeekToTheirStart() {
        assertEquals(
            listOf(PodcastHeaderAction.Quote, PodcastHeaderAction.Download),
            podcastHeaderActionLayout(canQuote = true, canShare = false, canDownload = true).overflow,
        )
        // With every flag false, Favorite is still the only direct action.
        assertEquals(listOf(PodcastHeaderAction.Favorite), podcastHeaderActionLayout(false, false, false).direct)
        val podcast = PodcastDetail("t", "", "", "", "", "", 200_000, listOf(PodcastCaption(65_400, "hello")))
        // 65_400 ms is 65.4 s, which is one minute and 5.4 seconds, and the label shows it as
        // "1:05".
        assertEquals(listOf(PodcastCaptionItem("1:05", "hello", 65_400)), podcastCaptionItems(podcast))
    }
}
