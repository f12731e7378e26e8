/*
 * Tests listing an agent's skills through CozeSkillRepository. A market-product fake records each
 * endpoint and body, and it returns three skills plus paging fields. The interaction and trade
 * fakes throw, so only the market API may be called. The test checks three things: the request's
 * agent id and cursor, which skills reach the page with which name, product and switch state, and
 * how paging passes through.
 */
package com.elroren.data.skill

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApiAdapter
import com.elroren.api.getWireText
import com.elroren.api.market_product.MarketProductApiAdapter
import com.elroren.api.trade.TradeApiAdapter
import com.elroren.data.obj
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** An agent's skill list on the agent's skill screen, through the market API's own adapter. */
class CozeSkillRepositoryTest {
    private val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    private val repository = CozeSkillRepository(
        marketProductApi = MarketProductApiAdapter { endpoint: BamEndpoint, body: BamValue.ObjectValue ->
            requests += endpoint.name to body
            // Skill 11 has a show name, status 2 and a product id. Skill 12 has only an id. Skill
            // 13 has no show name and a product that carries only a name.
            obj(
                "code" to BamValue.NumberValue(0.0),
                "data" to obj(
                    "skills" to BamValue.ArrayValue(
                        listOf(
                            obj(
                                "id" to BamValue.StringValue("11"),
                                "show_name" to BamValue.StringValue("Writer"),
                                "status" to BamValue.NumberValue(2.0),
                                "product_infos" to BamValue.ArrayValue(listOf(obj("product_id" to BamValue.StringValue("21")))),
                            ),
                            obj("id" to BamValue.StringValue("12")),
                            obj(
                                "id" to BamValue.StringValue("13"),
                                "product_infos" to BamValue.ArrayValue(listOf(obj("name" to BamValue.StringValue("Reader")))),
                            ),
                        ),
                    ),
                    "has_more" to BamValue.BooleanValue(true),
                    "next_cursor" to BamValue.StringValue("n2"),
                ),
            )
        },
        interactionApi = FlowMarketplaceInteractionApiAdapter { _: BamEndpoint, _ -> error("unused") },
        tradeApi = TradeApiAdapter { _: BamEndpoint, _ -> error("unused") },
    )

    @Test
    fun theAgentsSkillsShowWithTheirNamesProductsAndSwitches() = runTest {
        // A null cursor asks for the first page.
        val page = repository.getAgentSkills("7", "", isOwner = true, cursor = null).getOrThrow()

        val (name, body) = requests.single()
        // The agent id goes out as "7", and the null cursor goes out as "0".
        assertEquals(listOf("publicGetUserSkills", "7", "0"), listOf(name, body.fields["agent_id"]?.getWireText(), body.fields["cursor"]?.getWireText()))
        // Skill 12 is absent from the page. Skill 13 takes its product's name and an empty product
        // id. Status 2 gives enabled false, while 13, with no status, is enabled.
        assertEquals(
            listOf(listOf("11", "Writer", "21", false), listOf("13", "Reader", "", true)),
            page.skills.map { listOf(it.id, it.name, it.productId, it.enabled) },
        )
        // has_more and next_cursor pass through unchanged.
        assertEquals(true to "n2", page.hasMore to page.nextCursor)
    }
}
