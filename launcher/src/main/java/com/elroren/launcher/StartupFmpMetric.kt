/*
 * Names a startup FMP metric together with its definition text.
 */
package com.elroren.launcher

data class StartupFmpMetric(
    val name: String,
    val definition: String,
)
