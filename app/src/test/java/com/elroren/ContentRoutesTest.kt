package com.elroren

import com.elroren.launcher.CozeRoutes
import com.elroren.start.AppScreen
import org.junit.AfterClass
import org.junit.Assert.assertTrue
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
            backend = startSignedInBackend()
            System.setProperty("coze.backend.baseUrl", backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.close()
    }

    @Test
    fun contentRoutesAndLinksOpenTheirScreens() {
        AppScreen.open(AppScreen.intent()).also { if (it.tap("同意")) it.settle(3_000) }
        signIn()
        fun texts(route: String) = AppScreen.open(AppScreen.intent(route = route), 500).texts()
        fun linkTexts(link: String) = AppScreen.open(AppScreen.intent(link = link), 500).texts()
        assertTrue("拍同款" in texts(CozeRoutes.imageDetail("https://media.example/debug/image.png")))
        assertTrue("播客" in texts(CozeRoutes.podcastDetail(fileUrl = "https://media.example/debug/audio.mp3")))
        assertTrue("云盘" in texts("files"))
        assertTrue("图片" in texts(CozeRoutes.assetDetail("image", "debug-image")))
        assertTrue("文档" in texts(CozeRoutes.assetDetail("document", "debug-document")))
        assertTrue("任务详情" in texts(CozeRoutes.browserTask("debug-browser-session")))
        assertTrue("视频工程不可用" in texts(CozeRoutes.videoProjectEditor("debug-video-project")))
        assertTrue("上传视频，开始分析" in texts("video-project-onboarding"))
        // The listening action route starts on home.
        assertTrue("对话首页页头" in texts("listening"))
        // A host that is no route itself opens the route MainActivity maps it to.
        assertTrue("搜索标签、文件名称" in linkTexts("coze-space://fav-search"))
        assertTrue("v.mp4" in linkTexts("coze-space://video-detail?fileUri=https%3A%2F%2Fmedia.example%2Fv.mp4&fileName=v.mp4"))
    }
}
