/*
 * Wraps the panel navigation as a function that passes each id on to consume.
 */
package com.elroren.launcher

private class DeploymentPanelConsumer(
    private val navigation: DeploymentPanelNavigation,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        navigation.consume(id)
    }
}
