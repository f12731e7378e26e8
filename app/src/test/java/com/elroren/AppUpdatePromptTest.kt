package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

/** The start checks the settings' app update once and shows a forced one in the update dialog. */
@RunWith(RobolectricTestRunner::class)
class AppUpdatePromptTest {
    @Test
    fun startShowsForcedUpdateOnce() {
        val responses = Files.createTempDirectory("answers")
        withConsentedStart(responses = responses) {
            // The settings path ends in a slash, so the stand-in serves it from v3/.json.
            val update = """{"data":{"settings":{"app_update":{"last_app_version":"9.0.0","min_app_version":"9.0.0",""" +
                """"update_title":"新版本必须更新","update_url":"https://www.app.example/download"}}}}"""
            Files.writeString(Files.createDirectories(responses.resolve("service/settings/v3")).resolve(".json"), update)
            val start = AppScreen.open(AppScreen.intent(), 500).assertShows("新版本必须更新").apply { settle(2_000) }
            assertEquals(start.texts().toString(), 1, start.texts().count { it == "新版本必须更新" })
        }
    }
}
