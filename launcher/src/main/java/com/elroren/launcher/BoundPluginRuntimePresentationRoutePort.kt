/*
 * Applies plugin runtime route effects through callbacks supplied by `bind`. It tracks the current
 * route so that effects repeating it do nothing. `bind` must run before `apply`, and each
 * navigation stores a copy of the binding with the new route.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationRouteEffect
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationRoutePort

internal class BoundPluginRuntimePresentationRoutePort : PluginRuntimePresentationRoutePort {
    /**
     * Null until `bind` runs. It is replaced whole on each `bind` or route change.
     */
    private var binding: RouteBinding? = null

    fun bind(
        currentRoute: String,
        navigate: (String) -> Unit,
        onBack: () -> Unit,
        onBackWithoutTransition: () -> Unit,
    ) {
        binding = RouteBinding(
            currentRoute = currentRoute,
            navigate = navigate,
            onBack = onBack,
            onBackWithoutTransition = onBackWithoutTransition,
        )
    }

    override suspend fun apply(effect: PluginRuntimePresentationRouteEffect) {
        // This throws `IllegalStateException` when `bind` has not been called yet.
        val current = checkNotNull(binding) { "Plugin Runtime route binding is unavailable" }

        when (effect) {
            is PluginRuntimePresentationRouteEffect.ShowRuntime -> {
                if (current.currentRoute == effect.route) {
                    return
                }

                current.navigate.invoke(effect.route)
                advanceBinding(current = current, route = effect.route)
            }

            is PluginRuntimePresentationRouteEffect.ReturnToSource -> {
                // On the runtime route, a return goes back instead of navigating. For example,
                // with path "home" and animated false, `onBackWithoutTransition` runs and the
                // tracked route becomes "home".
                if (current.currentRoute == "session-plugin-runtime") {
                    if (effect.animated) {
                        current.onBack.invoke()
                    } else {
                        current.onBackWithoutTransition.invoke()
                    }

                    // The route is set to `effect.path` without checking where going back landed.
                    advanceBinding(
                        current = current,
                        route = effect.path,
                    )
                } else {
                    // Off the runtime route, this navigates straight to the source path, or does
                    // nothing when already there.
                    if (current.currentRoute == effect.path) {
                        return
                    }

                    current.navigate.invoke(effect.path)
                    advanceBinding(current = current, route = effect.path)
                }
            }
        }
    }

    private fun advanceBinding(current: RouteBinding, route: String) {
        // If a callback rebinds during navigation, this check keeps the newer binding from being
        // overwritten.
        if (binding === current) {
            binding = current.copy(currentRoute = route)
        }
    }

    /**
     * `copy` changes only the route and keeps the callbacks.
     */
    data class RouteBinding(
        val currentRoute: String,
        val navigate: (String) -> Unit,
        val onBack: () -> Unit,
        val onBackWithoutTransition: () -> Unit,
    )
}
