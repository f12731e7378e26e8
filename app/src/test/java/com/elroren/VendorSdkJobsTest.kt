/*
 * Drives three vendor SDK hooks the way the SDK would and checks their effects through Robolectric
 * shadows: the activity a push click starts, the notification the podcast player posts with the
 * broadcast its button sends, and the recent-apps list the PAI home reads. Every test uses the
 * same Application from RuntimeEnvironment. RecentlyAppCache is reached through its type name, so
 * its history is shared between tests. The last test therefore clears it both before and after it
 * runs.
 */
package com.elroren

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.bytedance.pai.expo.impl.ExpoController
import com.bytedance.pai.expo.impl.RecentlyAppCache
import com.bytedance.push.BDPushConfiguration
import com.bytedance.push.PushBody
import com.plugin.podcast.MediaControlManager
import expo.modules.manifests.core.Manifest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The vendor SDK hooks the app supplies: a push click, the podcast notification's button, the PAI home's recent apps. */
@RunWith(RobolectricTestRunner::class)
class VendorSdkJobsTest {
    /**
     * This is the Application Robolectric created for the test, so started activities and posted
     * notifications are recorded on its shadow.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aPushClickOpensItsLinkThroughTheEntryWithTheMessageIdAsText() {
        // rid64 9007199254740993 is 2^53 + 1, which a double cannot hold. The exact string
        // expected below shows that the id was never passed through a floating-point value.
        val body = PushBody(JSONObject().put("id", 7).put("rid64", 9007199254740993L).put("title", "t").put("text", "x").put("open_url", "coze-space://task/1"))
        BDPushConfiguration(app).onPushClickListener.onClickPush(app, 0, body, null)

        // nextStartedActivity returns and removes the latest Intent passed to startActivity on
        // this context.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.elroren.EntryActivity", opened.component?.className)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("coze-space://task/1", opened.dataString)
        assertEquals("9007199254740993", opened.getStringExtra(BDPushConfiguration.EXTRA_PUSH_RID64))
        // The click is handled with the Application context, so the started activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun thePodcastNotificationsButtonReachesThePlayer() {
        val calls = mutableListOf<String>()
        // getInstance returns a shared manager, so the test calls release on it at the end.
        val manager = MediaControlManager.getInstance()
        manager.initialize(app, object : MediaControlManager.MediaControlDelegate {
            override fun onPlay() { calls += "play" }
            override fun onPause() { calls += "pause" }
            override fun onStop() { calls += "stop" }
        })
        manager.updateMetadata("第一期", null, "", "")
        // With true, the notification shows one action titled 暂停, and that action must reach
        // onPause.
        manager.updateNotification(true)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single throws unless there is exactly one notification on this channel and it has
        // exactly one action.
        val action = shadowOf(notifications).allNotifications.single { it.channelId == "podcast_playback_channel" }.actions.single()
        assertEquals("暂停", action.title)
        // savedIntent is the Intent wrapped by the action's PendingIntent, so broadcasting it
        // stands in for a tap on the button.
        app.sendBroadcast(shadowOf(action.actionIntent).savedIntent)
        // The receiver runs on the main looper, and idling it lets the delegate call happen before
        // calls is checked.
        shadowOf(app.mainLooper).idle()
        assertEquals(listOf("pause"), calls)
        manager.release()
    }

    @Test
    fun thePaiHomesRecentAppsKeepOneEntryPerAppNewestFirstUntilCleared() = runBlocking {
        fun manifest(slug: String, hostUri: String) = Manifest(JSONObject().put("extra",
            JSONObject().put("expoClient", JSONObject().put("slug", slug).put("hostUri", hostUri))))
        RecentlyAppCache.addHistory("exp://a?v=1", manifest("a", "10.0.0.1:8081"))
        RecentlyAppCache.addHistory("exp://b", manifest("b", "10.0.0.2:8081"))
        RecentlyAppCache.addHistory("exp://a?v=2", manifest("a", "10.0.0.3:8081"))

        val controller = ExpoController()
        // first() takes the current value of the flow, not a later update.
        assertEquals(listOf("exp://a?v=2", "exp://b"), controller.getRecentlyLoadApps().first().map { it.getOriginUrl() })
        controller.clearRecentlyLoadApps()
        assertTrue(controller.getRecentlyLoadApps().first().isEmpty())
    }

    @Test
    fun aRecentAppWithoutASlugIsMatchedByItsLegacyId() = runBlocking {
        fun manifest(hostUri: String) = Manifest(JSONObject().put("id", "@me/c")
            .put("extra", JSONObject().put("expoClient", JSONObject().put("hostUri", hostUri))))
        val controller = ExpoController()
        // The cache is cleared first, so entries left by the other test cannot change the expected
        // list.
        controller.clearRecentlyLoadApps()
        RecentlyAppCache.addHistory("exp://c?v=1", manifest("10.0.0.4:8081"))
        RecentlyAppCache.addHistory("exp://c?v=2", manifest("10.0.0.5:8081"))
        assertEquals(listOf("exp://c?v=2"), controller.getRecentlyLoadApps().first().map { it.getOriginUrl() })
        controller.clearRecentlyLoadApps()
    }
}
