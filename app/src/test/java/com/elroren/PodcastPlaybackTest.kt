package com.elroren

import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

/** A served episode plays through the app's own media service, which its page's player binds as on a device. */
@RunWith(RobolectricTestRunner::class)
class PodcastPlaybackTest {
    @Test
    fun aServedEpisodePlaysThroughTheAppsMediaService() {
        val responses = Files.createTempDirectory("answers")
        // Four seconds of silence as a WAV, which the stand-in serves as it is (DIR/<path>.json).
        val pcm = ByteArray(8_000 * 2 * 4)
        val wav = Files.createDirectories(responses.resolve("media")).resolve("talk.wav.json").toFile()
        AudioSystem.write(AudioInputStream(pcm.inputStream(), AudioFormat(8_000f, 16, 1, true, false), pcm.size / 2L), AudioFileFormat.Type.WAVE, wav)
        withConsentedStart(responses = responses) { backend ->
            responses.answer("media/ep", """{"title":"本周产品周会","audio_url":"${backend.baseUrl()}/media/talk.wav"}""")
            val screen = assertOpensShowing("本周产品周会", CozeRoutes.podcastDetail(fileUrl = "${backend.baseUrl()}/media/ep"))
            // The episode names no duration: the page shows the one the service's player reads from the WAV it plays
            // (Robolectric's audio track takes the sound at once, so the play ends within a few frames).
            assertTrue(screen.assertShows("0:00 / 0:00").tap("播放"))
            screen.assertShows("0:00 / 0:04")
        }
    }
}
