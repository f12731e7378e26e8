/*
 * Round-trips a deploy domain record and checks that its string ids, including a long project id,
 * come back unchanged.
 */
package com.elroren.api.deploy_api

import org.junit.Assert.assertEquals
import org.junit.Test

class PublicDeployDomainRelatedTest {
    @Test
    fun roundTripKeepsProjectAndDeployUnitIds() {
        val domain = PublicDeployDomainRelated(id = "d1", projectId = "7400000000000000001", deployUnitId = "42")

        assertEquals(domain, PublicDeployDomainRelated.fromJson(domain.toJson()))
    }
}
