package com.elroren

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bytedance.applog.AppLog
import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.backend.BackendStandIn
import java.io.File
import java.nio.file.Files

/**
 * The drive's jobs in a folder of the drive tab, one after another: rename a file, delete it, upload one picked; then,
 * back at the root, buy storage, which the billing stand-in refuses unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class DriveJobsTest {
    /** The folder's flat list (the drive's default view) holding the file [name]. */
    private fun folder(name: String) = """{"code":0,"data":{"files":[{"id":"f1","file_name":"$name","file_uri":"drive://7001/$name"}],"has_more":false}}"""

    /** Settles until the backend got a POST to [path], for at most 20 s. */
    private fun AppScreen.sent(backend: BackendStandIn, path: String) =
        assertTrue("$path: ${backend.requests()}", (0..40).any { settle(500); backend.requests().any { "POST $path -> 200" in it } })

    @Test
    fun aFileIsRenamedDeletedAndUploadedThenStorageIsBoughtUnpaid() {
        val responses = Files.createTempDirectory("answers")
        val storage = """{"code":0,"data":{"summary":{"total_used_bytes":"1000000000","total_quota_bytes":"1073741824"},"items":[{"volume_id":"7001","name":"项目资料"}]}}"""
        // A root user whose plan may buy storage (benefit 631 unlimited), offered one yearly 100 GB pack.
        val sku = """{"id":"7101","cloud_drive_capacity_extra":{"capacity_gb":100},"subscription_sku_info":{"one_off_sku":{"billig_period":{"unit_type":1,"length":1}}},"consumer_price_info":{"final_price":{"amount":"1000","currency":"CNY","decimal_num":2}}}"""
        val answers = mapOf(
            "api/coze_claw/resource/global_storage_usage" to storage, "api/coze_claw/file/list" to folder("周报.txt"),
            "api/coze_space/get_user_info" to """{"code":0,"data":{"volcano_user_info":{"user_type":1}}}""",
            "api/marketplace/trade/subscription_v2" to """{"code":0,"data":{"benefit_type_infos":{"631":{"strategy":1},"634":{"total":0}}}}""",
            "api/marketplace/product/global_product/detail" to """{"code":0,"data":{"sku_group":{"non_renew_skus":[$sku]}}}""",
        )
        withConsentedStart(answers = answers, responses = responses) { backend ->
            val screen = assertOpensShowing("项目资料", "files")
            assertTrue(screen.tap("项目资料"))
            // Rename: the item menu's 重命名, a new name, 确定; the list then shows what the backend lists.
            assertTrue(screen.assertShows("周报.txt").tap("周报.txt，更多操作"))
            assertTrue(screen.assertShows("重命名").tap("重命名"))
            assertTrue(screen.assertShows("确定").type("周报.txt", "月报.txt"))
            responses.answer("api/coze_claw/file/list", folder("月报.txt"))
            assertTrue(screen.tap("确定"))
            screen.sent(backend, "/api/coze_claw/file/drive_rename")
            // Delete: the item menu's 删除, then the confirmation's 删除.
            assertTrue(screen.assertShows("月报.txt").tap("月报.txt，更多操作"))
            assertTrue(screen.assertShows("删除").tap("删除"))
            screen.assertShows("删除文件").settle(1_000) // the item menu's own 删除 leaves first
            assertTrue(screen.tap("删除"))
            screen.sent(backend, "/api/coze_claw/file/drive_delete")
            // Upload: 新建或上传 offers its choices; a file picked for 上传文件 is sent.
            assertTrue(screen.tap("新建或上传"))
            listOf("新建文件夹", "上传图片").forEach { screen.assertShows(it) }
            assertTrue(screen.assertShows("上传文件").tap("上传文件"))
            val picker = (0..20).firstNotNullOf { screen.settle(500); shadowOf(screen.activity).nextStartedActivityForResult }
            val file = File(screen.activity.cacheDir, "纪要.txt").apply { writeText("明天开会") }
            shadowOf(screen.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            screen.sent(backend, "/api/coze_claw/file/drive_upload")
            // Buy storage: back at the root the nearly full drive offers 购买容量 (its click tracked); the order is refused unpaid.
            screen.activity.onBackPressed()
            assertTrue(screen.assertShows("购买容量").tap("购买容量"))
            assertTrue(screen.assertShows("支付 ¥10.00").tap("支付 ¥10.00"))
            assertTrue(screen.assertShows("同意并购买").tap("同意并购买"))
            screen.sent(backend, "/api/marketplace/trade/create_charge_order_v2")
            assertTrue(backend.requests().any { it.endsWith("create_charge_order_v2 -> 200 code=${BackendStandIn.UNPAID_CODE}") })
            assertTrue(screen.toasts.toString(), screen.settleUntil { "请求失败：${BackendStandIn.UNPAID_CODE}" in screen.toasts })
            assertTrue("云盘扩容购买成功" !in screen.toasts && "支付 ¥10.00" in screen.texts())
            AppLog.flushAsync()
            assertTrue(screen.settleUntil { ShadowLog.getLogsForTag("AppLog").any { "\"click_entrance\",\"component\":\"volume\"" in it.msg } })
        }
    }
}
