/*
 * Holds the id that UsageTipsInputAreaPlugin assigns to its banner slot renderer.
 */
package com.elroren.inputarea

public object UsageTipsInputAreaRendererId {
    public const val Banner: String = "usage-tips.banner"
}
