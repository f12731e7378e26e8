package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn

/** The content routes (files, media, assets, video) and the coze-space links that name them open their screens. */
@RunWith(RobolectricTestRunner::class)
class ContentRoutesTest {
    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = startBackendStandIn(mapOf("api/coze_claw/claw/info" to """{"code":0,"data":{"user_claw_info":{"claw_id":"8001"}}}"""))
            System.setProperty("coze.backend.baseUrl", backend.baseUrl())
            System.setProperty("coze.realtime.url", backend.realtimeUrl())
            System.setProperty("coze.realtime.certificate", backend.realtimeCertificatePem())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }

    @Test
    fun contentRoutesAndLinksOpenTheirScreens() {
        signIn()
        assertOpensShowing("拍同款", CozeRoutes.imageDetail("https://media.example/debug/image.png"))
        assertOpensShowing("播客", CozeRoutes.podcastDetail(fileUrl = "https://media.example/debug/audio.mp3"))
        assertOpensShowing("云盘", "files")
        assertOpensShowing("图片", CozeRoutes.assetDetail("image", "debug-image"))
        assertOpensShowing("文档", CozeRoutes.assetDetail("document", "debug-document"))
        assertOpensShowing("任务详情", CozeRoutes.browserTask("debug-browser-session"))
        assertOpensShowing("视频工程不可用", CozeRoutes.videoProjectEditor("debug-video-project"))
        assertOpensShowing("上传视频，开始分析", "video-project-onboarding")
        // The listening action route starts on home.
        assertOpensShowing("对话首页页头", "listening")
        // A host that is no route itself opens the route MainActivity maps it to.
        assertOpensShowing("搜索标签、文件名称", link = "coze-space://fav-search")
        assertOpensShowing("v.mp4", link = "coze-space://video-detail?fileUri=https%3A%2F%2Fmedia.example%2Fv.mp4&fileName=v.mp4")
        // The empty spam list's 去处理 opens the agent's chat.
        assertOpensShowing("去处理", "email/spam").run { tap("去处理"); assertShows("发送消息或长按说话开始任务") }
    }
}
