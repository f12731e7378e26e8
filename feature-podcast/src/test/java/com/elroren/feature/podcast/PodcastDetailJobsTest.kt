/*
 * Robolectric tests that drive the real podcast page inside a ComponentActivity, with test
 * repositories that record calls and a fake shared player, then find and tap elements through the
 * semantics tree. show composes the page for one fixed task file and idles the main looper. nodes,
 * labelled, press, click and tap search every attached view root recorded by the view-created
 * callback, so popup menus are reached too. The repositories delegate to untouched proxies, so any
 * call a test did not override fails. One test checks the speed reducer directly, without UI.
 */
package com.elroren.feature.podcast

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.podcast.PodcastDetail
import com.elroren.domain.podcast.PodcastRepository
import com.elroren.domain.share.ShareProductFile
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.share.ShareProductShareRequest
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.components.audio.CozeGlobalAudioPlayback
import com.elroren.ui.components.audio.CozeGlobalAudioSource
import com.elroren.ui.components.audio.LocalCozeGlobalAudioPlayback
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The podcast page's jobs: playback, favourite, download and share, and the playback speed rule. */
@RunWith(RobolectricTestRunner::class)
class PodcastDetailJobsTest {
    /**
     * Every view root created while the page is shown, popup roots included; filled by the
     * callback installed in show.
     */
    private val roots = mutableListOf<ViewRootForTest>()

    @After
    fun forgetRoots() {
        // The callback is static, so it is cleared after each test to stop later tests from
        // appending to this instance's list.
        ViewRootForTest.onViewCreatedCallback = null
    }

    /**
     * The proxy answers equals and hashCode by identity and throws with the method name for
     * anything else. Used with "by" delegation, it leaves only the overridden members usable.
     */
    private companion object {
    /** An interface whose members this page never calls. */
    inline fun <reified T : Any> untouched(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> error("unexpected ${method.name}")
            }
        } as T
    }

    /** The app's shared player, as the page reaches it: it plays whatever source it is handed. */
    private class Playback : CozeGlobalAudioPlayback by untouched() {
        /**
         * Compose state, so when play sets a source, the page recomposes with the new isPlaying.
         */
        var active by mutableStateOf<CozeGlobalAudioSource?>(null)
        override val activeKey get() = active?.key
        override val activeSource get() = active
        override val activeSourceSurfaceVisible = true
        override val title = ""
        /**
         * Reports playing as soon as any source has been played.
         */
        override val isPlaying get() = active != null
        override val isLoading = false
        override val progress = 0f
        override val currentPositionMillis = 0L
        override val durationMillis = 0L
        override val playbackErrorCount = 0
        override val completedPlaybackCount = 0
        override val playbackSpeed = 1f
        override val hasPlaybackSession = true
        override val isAvailable = true
        override fun prepare(source: CozeGlobalAudioSource) = Unit
        override fun onSourceSurfaceVisibilityChanged(sourceKey: String, visible: Boolean) = Unit
        /**
         * Records the source and reports success; the favourite test reads its url.
         */
        override fun play(source: CozeGlobalAudioSource) = true.also { active = source }
        override fun setPlaybackSpeed(speed: Float) = Unit
    }

    /**
     * Tapping favorite must call addTaskFileFavorite with the file name as title (not the podcast
     * title), the file uri and the task id. Afterwards exactly one element carries the un-favorite
     * description, and playing hands the podcast's audio url to the player.
     */
    @Test
    fun favouriteAndPlaybackActOnThePodcastFile() {
        val favourites = mutableListOf<List<String>>()
        val podcast = PodcastDetail("周报播客", "", "", "https://media.example/p.mp3", "", "", 60_000, emptyList())
        val favoriteRepository = object : FavoriteRepository by untouched() {
            override suspend fun getFileFavoriteStatus(fileUri: String) = Result.success(FavoriteFileStatus(fileUri, 0, false))
            override suspend fun addTaskFileFavorite(title: String, fileUri: String, taskId: String) =
                Result.success(FavoriteFileStatus(fileUri, 1, true)).also { favourites += listOf(title, fileUri, taskId) }
        }
        val playback = Playback()
        // No share repository is passed, so the overflow can offer only download.
        show(podcast, favoriteRepository, untouched(), null, playback)

        click("收藏")
        assertEquals(listOf(listOf("weekly.podcast", "pod-uri", "task-1")), favourites)
        assertEquals(1, nodes { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("取消收藏") == true }.size)
        click("播放")
        assertEquals("https://media.example/p.mp3", playback.active?.url)
    }

    @Test
    fun aSpeedIsSetOnlyOnceThePodcastHasADuration() {
        val open = PodcastPlaybackSpeedState().reduce(PodcastPlaybackSpeedEvent.Open(60_000)).state
        val selected = open.reduce(PodcastPlaybackSpeedEvent.Select(PodcastPlaybackSpeedOption.Speed150, 60_000))
        assertEquals(PodcastPlaybackSpeedEffect.SetPlaybackSpeed(1.5f), selected.effect)
        assertEquals(PodcastPlaybackSpeedOption.Speed150, selected.state.selectedOption)
        val generating = PodcastPlaybackSpeedState().reduce(PodcastPlaybackSpeedEvent.Open(0))
        assertEquals(PodcastPlaybackSpeedEffect.ShowFeedback(PodcastPlaybackSpeedUnavailableMessage), generating.effect)
    }

    @Test
    fun downloadQueuesTheAudioAndShareSendsTheProductLink() {
        val podcast = PodcastDetail("周报播客", "", "", "https://media.example/p.mp3", "", "", 60_000, emptyList())
        val downloads = mutableListOf<List<String>>()
        val shareRequests = mutableListOf<ShareProductShareRequest>()
        val activity = show(
            podcast,
            object : FavoriteRepository by untouched() {
                override suspend fun getFileFavoriteStatus(fileUri: String) = Result.success(FavoriteFileStatus(fileUri, 0, false))
            },
            object : FileTransferRepository by untouched() {
                override fun addDownloadTask(id: String, name: String, fileUrl: String, sizeText: String) {
                    downloads += listOf(name, fileUrl)
                }
            },
            object : ShareProductRepository {
                override suspend fun getShareLink(request: ShareProductShareRequest) =
                    Result.success("https://share.example/p").also { shareRequests += request }
            },
            Playback(),
        )

        // The open menu's popup keeps asking for frames, so from here the looper runs task by task
        // until what is awaited shows.
        tap("更多") { labelled("下载").isNotEmpty() }
        // Returns once the download toast text appears in any root.
        tap("下载") { labelled("已加入下载列表").isNotEmpty() }
        assertEquals(listOf(listOf("weekly.podcast", "https://media.example/p.mp3")), downloads)
        var chooser: Intent? = null
        // Reading nextStartedActivity takes the intent off Robolectric's queue, so the check keeps
        // it the first time it appears.
        tap("分享") { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(listOf(ShareProductFile("weekly.podcast", "pod-uri", "")), shareRequests.single().files)
        // Uses the untyped, deprecated getter for the wrapped intent.
        @Suppress("DEPRECATION")
        val sent = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://share.example/p", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Opens the page on [podcast], the task file weekly.podcast of task-1. */
    private fun show(
        podcast: PodcastDetail,
        favoriteRepository: FavoriteRepository,
        fileTransferRepository: FileTransferRepository,
        shareProductRepository: ShareProductRepository?,
        playback: Playback,
    ): ComponentActivity {
        // Installed before the activity is built so that its first view root is captured too.
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Supplies the fake player through the composition local that the page's player uses.
            CompositionLocalProvider(LocalCozeGlobalAudioPlayback provides playback) { PodcastDetailScreen(
                podcastRepository = object : PodcastRepository {
                    override suspend fun getPodcastDetail(source: com.elroren.domain.podcast.PodcastContentSource, isClaw: Boolean, shareId: String?) =
                        Result.success(podcast)
                },
                favoriteRepository = favoriteRepository,
                taskDetailRepository = untouched<TaskDetailRepository>(),
                markdownRenderer = CozeMarkdownRenderer({ _, content -> content() }, { _, _, _ -> }, { _, _, _ -> }) { _, _, _, _, _, _, _, _, _, _, _, _, _ -> },
                fileUri = "pod-uri", fileUrl = "", taskId = "task-1", fileName = "weekly.podcast", from = "task",
                shareId = "", isClaw = false, isSessionShare = false, autoPlay = false,
                fileTransferRepository = fileTransferRepository, onBack = {}, shareProductRepository = shareProductRepository,
            ) }
        }
        // Lets the detail load and the favorite-status effect finish before the test starts
        // tapping.
        idle()
        return activity
    }

    /**
     * Runs every task already due on the main looper, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks each attached root's unmerged tree depth-first, so a text node inside a clickable
     * parent is matched on its own. Detached roots, such as closed popups, are skipped.
     */
    private fun nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return roots.filter { it.view.isAttachedToWindow }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.filter(match)
    }

    /**
     * Matches a node when one of its texts or content descriptions equals the label exactly.
     */
    private fun labelled(label: String) = nodes { node ->
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).contains(label)
    }

    /** Taps the element labelled [label], by its text or its content description. */
    private fun click(label: String) {
        // Used where no popup is open, so a full idle returns.
        press(label)
        idle()
    }

    /**
     * Climbs from the first matching node to the nearest ancestor (itself included) that has a
     * click action, and invokes that action directly. Throws if no node matches or none up the
     * chain is clickable.
     */
    private fun press(label: String) =
        generateSequence(labelled(label).first()) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()

    /** Taps [label], then runs the main looper one task at a time until [shown] (20 s at most). */
    private fun tap(label: String, shown: () -> Boolean) {
        press(label)
        val looper = shadowOf(Looper.getMainLooper())
        // The deadline is measured in wall-clock time, not looper time.
        val deadline = System.nanoTime() + 20_000_000_000
        while (!shown()) {
            check(System.nanoTime() < deadline) { "nothing showed after tapping $label" }
            // When nothing is due, advances the looper clock by one 16 ms frame; otherwise runs a
            // single task. The predicate is checked between steps.
            if (looper.isIdle) looper.idleFor(java.time.Duration.ofMillis(16)) else looper.runOneTask()
        }
    }
}
