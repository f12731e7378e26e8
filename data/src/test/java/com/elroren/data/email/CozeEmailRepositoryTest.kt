/*
 * Checks that the email repository turns one inbox reply from the claw API into a page of
 * messages, and that it caches that page. The fake adapter records each endpoint name together
 * with the request's email_type wire text. It then answers with a fixed one-mail list, a cursor
 * and has_more set to true, so the test can check both the request and the mapped result. The
 * formatters are stubbed so that the date column comes out as "at " plus the raw received_time.
 */
package com.elroren.data.email

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.getWireText
import com.elroren.data.obj
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The agent mailbox's inbox list, through the claw API's own adapter. */
class CozeEmailRepositoryTest {
    /**
     * One entry per adapter call: the endpoint name and the email_type wire text, or null when the
     * request has no such field.
     */
    private val requests = mutableListOf<Pair<String, String?>>()
    private val repository = CozeEmailRepository(
        clawApi = ClawApiAdapter { endpoint: BamEndpoint, request ->
            requests += endpoint.name to request.fields["email_type"]?.getWireText()
            obj(
                "code" to BamValue.NumberValue(0.0),
                "data" to obj(
                    "email_list" to BamValue.ArrayValue(
                        listOf(
                            obj(
                                "email_id" to BamValue.StringValue("e1"),
                                "subject" to BamValue.StringValue("Plan"),
                                "html_content" to BamValue.StringValue("<p>Hi</p>there&amp;more"),
                                "from_address" to obj("name" to BamValue.StringValue("Ann"), "address" to BamValue.StringValue("ann@x.test")),
                                "attachments" to BamValue.ArrayValue(listOf(obj("file_name" to BamValue.StringValue("a.pdf")))),
                                "received_time" to BamValue.StringValue("1000"),
                            ),
                        ),
                    ),
                    "cursor" to BamValue.StringValue("c2"),
                    "has_more" to BamValue.BooleanValue(true),
                ),
            )
        },
        formatters = EmailFormatters(mailTime = { "at $it" }, mailFullTime = { "" }, fileSize = { "" }),
    )

    @Test
    fun theInboxListsEachMailUnderItsSenderWithAPlainTextDigest() = runTest {
        // With sent = false and a null cursor, this asks for the first page of the inbox.
        val page = repository.getEmailMessages("c1", sent = false, cursor = null).getOrThrow()

        // Exactly one call is made, and the inbox request carries email_type wire text "2".
        assertEquals(listOf("emailList" to "2"), requests)
        val item = page.messages.single()
        // The title is the sender's name, not the subject. The digest is html_content with its
        // markup removed and entities decoded, so "<p>Hi</p>there&amp;more" becomes "Hi
        // there&more". The date is mailTime applied to "1000", giving "at 1000".
        assertEquals(listOf("Ann", "Plan", "Hi there&more", "at 1000", "收件"), listOf(item.title, item.subject, item.digest, item.date, item.tag))
        // A non-empty attachments array sets hasAttachment, and the reply's cursor "c2" becomes
        // the page's nextCursor.
        assertEquals(true to "c2", item.hasAttachment to page.nextCursor)
        // The fetched page is cached under the claw id and the sent flag, so reading it back
        // yields an equal page.
        assertEquals(page, repository.getCachedEmailMessages("c1", sent = false))
    }
}
