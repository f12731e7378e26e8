/*
 * Wraps a page's composable content so that the lifecycle of the surrounding owner drives the
 * page's callbacks and its entry in the host view model. contentWrapper adds an observer that
 * registers the page on create and, on destroy, runs onDestroy, removes the destination and
 * releases the page's parameter set. navBackStackEntry must be set before create or destroy events
 * arrive, because those branches dereference it with !!. In debug builds, ensureValid throws if
 * any of the three navigation fields is still null.
 */
package com.bytedance.kmp.krouter.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.bytedance.kmp.krouter.KPage
import com.bytedance.kmp.krouter.KRouter
import com.bytedance.kmp.krouter.KRouterEnv
import com.bytedance.kmp.krouter.Platform
import com.bytedance.kmp.krouter.OnBackHandled
import com.bytedance.kmp.krouter.config.KPageConfig
import com.bytedance.kmp.krouter.currentTimeMs
import com.bytedance.kmp.krouter.init
import com.bytedance.kmp.krouter.platform

abstract class KNavPage : KPage() {
    open val bgColor: Color = Color.White

    internal var id: String = ""

    var navBackStackEntry: NavBackStackEntry? = null
        internal set

    var navHostController: NavHostController? = null
        internal set(value) {
            // In debug builds a second assignment throws; in release builds it replaces the
            // controller and also regenerates id.
            if (field != null && KRouterEnv.isDebug) {
                throw RuntimeException("navHostController can only be init once")
            }
            field = value

            // For example, uri "home" at 1000 ms gives "home_1000". onPageDestroy drops a
            // parameter set only when its recorded host equals this id.
            id = uri + "_" + currentTimeMs()
        }

    var navHostViewModel: KNavHostViewModel? = null
        internal set

    fun ensureValid() {
        // KRouter.init is called only on Android and iOS; on other platforms this method only
        // checks the navigation fields.
        if (platform == Platform.Android || platform == Platform.iOS) {
            KRouter.init()
        }
        if (navHostController == null && KRouterEnv.isDebug) {
            throw RuntimeException("KRouter: navHostController is null")
        }
        if (navBackStackEntry == null && KRouterEnv.isDebug) {
            throw RuntimeException("KRouter: navBackStackEntry is null")
        }
        if (navHostViewModel == null && KRouterEnv.isDebug) {
            throw RuntimeException("KRouter: navHostViewModel is null")
        }
    }

    @Composable
    override fun contentWrapper() {
        val lifecycleOwner = LocalLifecycleOwner.current

        // This runs on every composition, so pageScope always follows the current owner's
        // lifecycle scope.
        pageScope = lifecycleOwner.lifecycle.coroutineScope
        DisposableEffect(lifecycleOwner) {
            val self = this@KNavPage
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        // The page is keyed by the back-stack entry id so that getActiveNavPage
                        // can find it later.
                        navHostViewModel?.onPageCreate(self, navBackStackEntry!!)
                        self.onCreate()
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        self.onResume()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        self.onPause()
                    }

                    Lifecycle.Event.ON_STOP -> {
                        self.onStop()
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        // The page callback runs first, before the destination and the parameter
                        // set are released.
                        self.onDestroy()
                        navHostController?.let {
                            it.removeDestination(self)
                        }
                        navHostViewModel?.onPageDestroy(self, navBackStackEntry!!)
                    }

                    else -> {}
                }
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            // Disposal runs when the owner changes or the wrapper leaves composition, so no events
            // reach a stale observer.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }

        OnBackHandled {
            this.onBackPress()
        }
        remember(lifecycleOwner) {
            // Keyed on the owner, so this runs once per owner rather than on every recomposition,
            // and before content composes.
            this.onPreContentView()
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }

    override fun pageConfig(): KPageConfig = KPageConfig()
}
