/*
 * Tests share-link creation for a non-claw task through CozeShareProductRepository. The space fake
 * records each endpoint with its body. It answers createTaskReplay with a share id and secret, and
 * any other endpoint with a short URL. The claw fake throws, so a task share must not touch the
 * claw API. The test checks the two calls, their order, and the full-page URL handed over for
 * shortening.
 */
package com.elroren.data.share

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.api.getWireText
import com.elroren.data.obj
import com.elroren.domain.share.ShareProductFile
import com.elroren.domain.share.ShareProductLink
import com.elroren.domain.share.ShareProductShareRequest
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sharing a task's report from the share sheet, through the space API's own adapter. */
class CozeShareProductRepositoryTest {
    private val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    private val repository = CozeShareProductRepository(
        cozeSpaceApi = CozeSpaceApiAdapter { endpoint: BamEndpoint, body: BamValue.ObjectValue ->
            requests += endpoint.name to body
            when (endpoint.name) {
                "createTaskReplay" -> obj(
                    "code" to BamValue.NumberValue(0.0),
                    "data" to obj("share_id" to BamValue.StringValue("s1"), "secret" to BamValue.StringValue("k1")),
                )
                else -> obj(
                    "code" to BamValue.NumberValue(0.0),
                    "data" to obj("short_url" to BamValue.StringValue("https://s.example/x")),
                )
            }
        },
        clawApi = ClawApiAdapter { _: BamEndpoint, _ -> error("no claw call for a task share") },
    )

    @Test
    fun aNewTaskShareGivesTheShortLinkToTheFullPageWithItsSecret() = runTest {
        // The file's uri "u/1" and name feed the page URL, and the share id and secret come from
        // the createTaskReplay reply.
        val link = repository.getShareLinkResult(
            ShareProductShareRequest("t1", "", "", isClaw = false, files = listOf(ShareProductFile("Q1.report.html", "u/1"))),
        ).getOrThrow()

        // The link pairs the shortened URL with the share id from the first call.
        assertEquals(ShareProductLink("https://s.example/x", "s1"), link)
        assertEquals(listOf("createTaskReplay", "getWebUrl"), requests.map { it.first })
        // The last request is getWebUrl; its original_url carries the share id, the secret, the
        // uri percent-encoded as u%2F1 and the filename.
        assertEquals(
            "https://www.web.example/share-product/t1?share_id=s1&secret=k1&uri=u%2F1&filename=Q1.report.html",
            requests.last().second.fields["original_url"]?.getWireText(),
        )
    }
}
