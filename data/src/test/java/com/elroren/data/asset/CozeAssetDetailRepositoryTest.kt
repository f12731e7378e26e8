package com.elroren.data.asset

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Renaming an asset on the asset detail page, through the space API's own adapter. */
class CozeAssetDetailRepositoryTest {
    private val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    private val repository = CozeAssetDetailRepository(
        CozeSpaceApiAdapter { endpoint: BamEndpoint, body: BamValue.ObjectValue ->
            requests += endpoint.name to body
            obj(
                "code" to BamValue.NumberValue(0.0),
                "asset_id" to BamValue.StringValue("a1"),
                "base_info" to obj("name" to BamValue.StringValue("Old"), "cover_url" to BamValue.StringValue("c.png")),
            )
        },
    )

    @Test
    fun anEditedNameGoesBackWithTheFieldsTheDetailLoaded() = runTest {
        val detail = repository.getAssetDetail("a1", "role", "").getOrThrow()
        assertEquals("Old" to "c.png", detail.name to detail.coverUrl)

        repository.updateAsset(detail.copy(name = "New", description = "desc")).getOrThrow()

        val (name, body) = requests.last()
        assertEquals("updateVideoAsset" to BamValue.StringValue("a1"), name to body.fields["asset_id"])
        val baseInfo = body.fields["base_info"] as BamValue.ObjectValue
        assertEquals(
            listOf("New", "desc", "c.png").map { BamValue.StringValue(it) },
            listOf("name", "desc", "cover_url").map { baseInfo.fields[it] },
        )
    }

    private fun obj(vararg fields: Pair<String, BamValue>) = BamValue.ObjectValue(mapOf(*fields))
}
