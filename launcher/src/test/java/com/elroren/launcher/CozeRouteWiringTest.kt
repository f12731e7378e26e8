package com.elroren.launcher

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CozeRouteWiringTest {
    @Test
    fun routesReachTheFeatureThatRendersThem() {
        // Query and fragment take no part in the match.
        assertEquals("email", productionRouteRendererFeatureId("email/detail/42?from=list#top"))
        assertEquals("files", productionRouteRendererFeatureId("asset/detail/a1"))
        assertEquals("agent", productionRouteRendererFeatureId("agent/profile/b1"))
        // Sign-in routes have an owner but no renderer: the root content shows them.
        assertEquals("auth", CozeProductionFeatureRouteRegistry.registrationForRoute("login")?.featureId)
        assertNull(productionRouteRendererFeatureId("login"))
        assertNull(productionRouteRendererFeatureId("no-such-page"))
    }

    @Test
    fun rootTabPathsOpenTheHomeRouteOnTheirTab() {
        // A bare extension path opens on the featured skills; an explicit tab and the anchor stay.
        assertEquals("home?tab=recommend&root_tab=extension", normalizeCozeRootRoute("extension"))
        assertEquals("home?tab=mine&root_tab=extension#top", normalizeCozeRootRoute("extension?tab=mine#top"))
        assertEquals("home?root_tab=drive", normalizeCozeRootRoute("files"))
        // A home route naming a tab by its alias gets the tab's own query value; others pass as they are.
        assertEquals("home?root_tab=extension", normalizeCozeRootRoute("home?root_tab=skill"))
        assertEquals("home?root_tab=calendar", normalizeCozeRootRoute("home?root_tab=calendar"))
        assertEquals("chat/s1", normalizeCozeRootRoute("chat/s1"))
    }
}
