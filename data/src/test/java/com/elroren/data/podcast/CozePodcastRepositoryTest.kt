/*
 * Tests building a podcast detail from a remote podcast file. The claw adapter accepts only getUrl
 * and maps each single requested uri through urls. Its first use points to a JSON file served by a
 * loopback HttpServer. The repository downloads that file with the real network service, then
 * resolves its audio_uri through getUrl as well. The space adapter throws on any call, so this
 * path must not use it.
 */
package com.elroren.data.podcast

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.domain.podcast.PodcastCaption
import com.elroren.domain.podcast.PodcastContentSource
import com.elroren.runtime.network.ByteKmpCozeNetworkService
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetAddress
import java.net.InetSocketAddress

/** A task's podcast page: its file's address through the claw API's own adapter, the file from a local server. */
class CozePodcastRepositoryTest {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // The JSON gives a title, an audio uri, a duration in ms and two captions with start times
        // in ms.
        createContext("/podcast.json") { exchange ->
            val body = """{"title":"Daily","audio_uri":"tos/a.mp3","duration_ms":61000,""" +
                """"captions":[{"start_ms":0,"text":"Hi"},{"start_ms":900,"text":"Bye"}]}"""
            // A length of 0 means a chunked body.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(body.encodeToByteArray()) }
        }
        start()
    }
    /**
     * Maps each uri the repository asks about to an address. The podcast JSON points at the local
     * server, and the audio address is only compared, never served.
     */
    private val urls = mapOf(
        "tos/podcast.json" to "http://localhost:${server.address.port}/podcast.json",
        "tos/a.mp3" to "https://cdn.test/a.mp3",
    )
    /**
     * Throws on any call, so with isClaw true the remote file must be resolved through the claw
     * API only.
     */
    private val repository = CozePodcastRepository(
        cozeSpaceApi = CozeSpaceApiAdapter { _: BamEndpoint, _: BamValue.ObjectValue -> error("not a space file") },
        clawApi = ClawApiAdapter { endpoint: BamEndpoint, request ->
            assertEquals("getUrl", endpoint.name)
            // Each getUrl request must carry exactly one uri. An unknown uri makes getValue throw.
            val uri = ((request.fields["uris"] as BamValue.ArrayValue).values.single() as BamValue.StringValue).value
            BamValue.ObjectValue(
                mapOf(
                    "code" to BamValue.NumberValue(0.0),
                    "data" to BamValue.ObjectValue(mapOf("urls" to BamValue.ArrayValue(listOf(BamValue.StringValue(urls.getValue(uri)))))),
                ),
            )
        },
        httpClient = ByteKmpCozeNetworkService(Dispatchers.IO),
    )

    @After
    fun stop() = server.stop(0)

    @Test
    fun thePodcastFileGivesTitleAudioAndCaptions() = runBlocking {
        // A remote source resolved through the claw API, with no share id.
        val detail = repository.getPodcastDetail(PodcastContentSource.Remote("tos/podcast.json"), isClaw = true, shareId = null).getOrThrow()

        // The audio URL is the mapped address of audio_uri, so the audio uri went through getUrl
        // too.
        assertEquals("Daily" to "https://cdn.test/a.mp3", detail.title to detail.audioUrl)
        // duration_ms is taken as milliseconds unchanged.
        assertEquals(61_000L, detail.durationMillis)
        // Each caption keeps its start_ms as milliseconds with its text, in file order.
        assertEquals(listOf(PodcastCaption(0L, "Hi"), PodcastCaption(900L, "Bye")), detail.captions)
    }
}
