/*
 * Immutable public value carrying a nav entry's route, transition, layer flag, previous route and
 * change source.
 */
package com.elroren.launcher

public data class CozeProductionNavEntrySnapshot(
    public val route: String,
    public val transition: CozePageTransition,
    public val retainContentLayer: Boolean,
    public val previousRoute: String,
    public val routeChangeSource: CozeProductionRouteChangeSource,
)
