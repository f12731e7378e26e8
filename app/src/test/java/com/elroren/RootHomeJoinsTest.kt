package com.elroren

import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home's 新建, 新建项目 panel offers 工作目录: a drive volume chosen there is sent with project/create (the backend
 * answers it only for volume_id 7001) and the new project opens; a pull down on home's conversation list asks for the list again.
 */
@RunWith(RobolectricTestRunner::class)
class RootHomeJoinsTest {
    @Test
    fun newProjectTakesItsWorkDirectoryAndHomePullsToRefresh() {
        val answers = mapOf(
            "api/bff/conversation/list_v35/is_pin=true" to """{"code":0,"data":{"items":[{"object_type":2,"conversation":{"session_id":"9001","claw_id":"8001","name":"小助","kind":1,"is_pin":true}}]}}""",
            "api/coze_claw/resource/global_storage_usage" to """{"code":0,"data":{"items":[{"volume_id":"7001","name":"项目资料"}]}}""",
            "api/coze_claw/project/create/volume_id=7001" to """{"code":0,"data":{"session":{"id":"7001","name":"周报项目"}}}""",
        )
        withConsentedStart(answers = answers) { backend ->
            val home = assertOpensShowing("小助", "home")
            fun lists() = backend.requests().count { "/conversation/list_v35" in it }
            val listed = lists()
            // A finger put down on the list's first row and pulled down past the refresh threshold, then lifted.
            val window = home.activity.window.decorView
            val y = home.top("小助")!! + 5f
            val down = SystemClock.uptimeMillis()
            (0..12).forEach {
                val action = if (it == 0) MotionEvent.ACTION_DOWN else if (it == 12) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
                window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y + it * 50f, 0))
                home.settle(50)
            }
            assertTrue(backend.requests().toString(), home.settleUntil { lists() > listed })
            assertTrue(home.tap("新建"))
            assertTrue(home.assertShows("新建项目").tap("新建项目"))
            assertTrue(home.assertShows("工作目录").type("项目名称", "周报项目"))
            assertTrue(home.assertShows("云盘 / 周报项目").tap("云盘 / 周报项目"))
            assertTrue(home.assertShows("项目资料").tap("项目资料"))
            assertTrue(home.assertShows("确认工作目录，当前：项目资料").tap("确认工作目录，当前：项目资料"))
            assertTrue(home.assertShows("云盘 / 项目资料").tap("确认"))
            home.assertShows("发送消息或长按说话开始任务")
        }
    }
}
