/*
 * Carries, as plain constructor values, what a production navigation host is set up with. This
 * covers its start and optional back routes, the navigator and host token, and a route-mapping
 * function. It also takes callbacks for displayed routes, meaningful content, authentication
 * boundaries and root back presses, and the composable that renders each route.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

internal class CozeProductionNavHost(
    public val startRoute: String,
    public val initialBackRoute: String? = null,
    public val navigator: CozeProductionNavigator,
    public val navigationHostToken: NavigationHostToken,
    public val mapRoute: (String) -> String,
    public val homeRoute: String,
    public val onRouteDisplayed: (String) -> Unit,
    public val onPageMeaningfulContent: (CozePageMeaningfulContent) -> Unit,
    public val onAuthenticationBoundary: (String) -> Unit,
    public val onRootBackRequested: (() -> Unit)?,
    internal val backGestureConfig: CozePageBackGestureConfig = CozePageBackGestureConfig(),
    public val content: @Composable (
        route: String,
        showBottomBar: Boolean,
        navigate: (String) -> Unit,
        back: () -> Unit,
    ) -> Unit,
)
