/*
 * Tests file previews that mix a claw getUrl lookup with an HTTP download, both faked. The adapter
 * accepts only getUrl and returns whatever urlReply holds. The HTTP fake records each URL it is
 * asked for and answers with the body "hello" and the current status. Together they show when a
 * fresh URL replaces the stored one, when nothing is downloaded, and how lookup and download
 * failures surface.
 */
package com.elroren.data.file

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** File previews: the URL through the claw API's own adapter, the content through the HTTP service. */
class CozeFilePreviewRepositoryTest {
    /**
     * Starts as an empty object; tests set it before they call the repository.
     */
    private var urlReply = BamValue.ObjectValue(emptyMap())
    private val fetched = mutableListOf<String>()
    /**
     * The status code of every fake HTTP response; one test switches it to 404.
     */
    private var status = 200

    private val repository = CozeFilePreviewRepository(
        clawApi = ClawApiAdapter { endpoint: BamEndpoint, _ ->
            check(endpoint.name == "getUrl")
            urlReply
        },
        httpClient = object : CozeNetworkService {
            override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
                // Records each URL that is downloaded, so a test can tell which address was used
                // and whether any download happened.
                fetched += request.url
                return CozeHttpResponse(statusCode = status, body = "hello".encodeToByteArray())
            }
        },
    )

    @Test
    fun agentFileGetsAFreshUrlAndItsText() = runTest {
        urlReply = ok("https://files.test/fresh")

        // With isClaw true and a uri, the repository looks up a fresh address. When that succeeds,
        // the stored old URL is not used.
        val preview = repository.getFilePreview("uri-1", "https://files.test/old", "a.txt", loadText = true, isClaw = true)
            .getOrThrow()

        assertEquals("https://files.test/fresh", preview.url)
        assertEquals("hello", preview.textContent)
        // Only text was asked for, so the binary content is left empty.
        assertEquals(0, preview.binaryContent.size)
        // There is a single download, and it goes to the fresh address rather than the old one.
        assertEquals(listOf("https://files.test/fresh"), fetched)
    }

    @Test
    fun failedLookupFallsBackAndFailedDownloadFails() = runTest {
        // A non-zero code makes the lookup fail, with "denied" as its message.
        urlReply = BamValue.ObjectValue(mapOf("code" to BamValue.NumberValue(4.0), "msg" to BamValue.StringValue("denied")))
        // Without content asked for nothing is downloaded.
        assertEquals("https://files.test/old", repository.getFilePreview("uri-1", "https://files.test/old", "a", false, isClaw = true).getOrThrow().url)
        // With loadText false, no HTTP request is made.
        assertTrue(fetched.isEmpty())
        // When the lookup fails and the stored URL is empty, the preview fails with the lookup's
        // message.
        assertEquals("denied", repository.getFilePreview("uri-1", "", "a", false, isClaw = true).exceptionOrNull()?.message)

        // From here on, every download returns 404.
        status = 404
        // The download returns 404 while text was requested, so the whole preview fails.
        assertTrue(repository.getFilePreview("", "https://files.test/x", "a", loadText = true).isFailure)
    }

    /**
     * Builds a successful getUrl reply that holds one URL in data.urls.
     */
    private fun ok(url: String) = BamValue.ObjectValue(
        mapOf(
            "code" to BamValue.NumberValue(0.0),
            "data" to BamValue.ObjectValue(mapOf("urls" to BamValue.ArrayValue(listOf(BamValue.StringValue(url))))),
        ),
    )
}
