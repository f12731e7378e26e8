/*
 * Hosts Compose navigation for pages looked up in KRouterRegistry by URI, and lets pages be added
 * to or removed from a running graph. KNavHost resolves the start page once, binds it to the
 * controller, and builds a NavHost inside a Klay scope. Every page route is its id plus an
 * optional string argument. Composing a route writes the host ViewModel and back-stack entry into
 * the page before drawing its content.
 */
package com.bytedance.kmp.krouter.nav

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.bytedance.kmp.klay.ui.Klay
import com.bytedance.kmp.klay.ui.LocalKlayModuleNode
import com.bytedance.kmp.klay.vm.klayViewModel
import com.bytedance.kmp.krouter.KRouterRegistry
import com.bytedance.kmp.krouter.OnBackHandled
import com.bytedance.kmp.krouter.Platform
import com.bytedance.kmp.krouter.getNavPage
import com.bytedance.kmp.krouter.platform

@Composable
public fun KNavHost(
  startPageUri: String,
  modifier: Modifier = Modifier.fillMaxSize(),
  navHostController: NavHostController = rememberNavController(),
  contentAlignment: Alignment = Alignment.Center
) {
  // On platforms other than Android, the OnBackHandled callback pops the navigation back stack.
  if (platform != Platform.Android) {
    OnBackHandled {
      navHostController.popBackStack()
    }
  }
  // Resolved once and kept across recompositions; an unregistered URI throws
  // IllegalArgumentException instead of rendering anything.
  val navPage = remember {
    val page = KRouterRegistry.getNavPage(startPageUri)
      ?: throw IllegalArgumentException("startPageUri: $startPageUri is not found")
    page.navHostController = navHostController
    page
  }
  // Transition duration in milliseconds.
  val defaultAnimation = 300

  Klay {
    val klayModuleNode = LocalKlayModuleNode.current

    // Klay's module node is installed as the ViewModelStoreOwner for everything inside; the !!
    // throws if no node is provided.
    CompositionLocalProvider(LocalViewModelStoreOwner provides klayModuleNode!!) {
      // Requests the KNavHostViewModel with its factory before NavHost composes; routes later look
      // it up without a factory.
      klayViewModel(vmFactory = KNavHostViewModelProvider)
      // The start destination must match the route pattern built by composable below. Forward
      // navigation slides the new page in while the old one stays put; back navigation slides the
      // top page out over a revealed page that appears without animation.
      NavHost(
        navController = navHostController,
        startDestination = navPage.id + "?krouter_nav_arg_id={krouter_nav_arg_id}",
        modifier = modifier,
        contentAlignment = contentAlignment,
        enterTransition = SlideInEnterTransition(defaultAnimation),
        exitTransition = KeepUntilExitTransition,
        popEnterTransition = NoEnterTransition,
        popExitTransition = SlideOutExitTransition(defaultAnimation),
        builder = { composable(navPage) }
      )
    }
  }
}

/**
 * Returns null without touching the graph when the URI is not registered.
 */
public fun NavHostController.addDynamicDestination(uri: String): KNavPage? {
  val navPage = KRouterRegistry.getNavPage(uri) ?: return null
  addDynamicDestination(navPage)
  return navPage
}

/**
 * Binds the page to this controller, builds a one-page graph with the same route pattern, and
 * merges its nodes into the controller's current graph.
 */
public fun NavHostController.addDynamicDestination(navPage: KNavPage) {
  navPage.navHostController = this
  val newGraph =
    NavGraphBuilder(provider = this.navigatorProvider, startDestination = "None", route = null).apply {
      composable(navPage)
    }.build()
  graph.addAll(newGraph)
  // Leaves the temporary graph empty once its nodes are in the controller's graph.
  newGraph.clear()
}

/**
 * Looks the page up by its id in the current graph; returns false when nothing matches, true after
 * removing it.
 */
public fun NavHostController.removeDestination(navPage: KNavPage): Boolean {
  val node = graph.findNode(navPage.id) ?: return false
  graph.remove(node)
  return true
}

// Each page is routed by its id with an optional navigation argument.
private fun NavGraphBuilder.composable(
  navPage: KNavPage,
) {
  // Each composition of this route overwrites the page's ViewModel and back-stack entry before
  // calling contentWrapper, so they reflect the most recently composed entry.
  composable(
    route = navPage.id + "?krouter_nav_arg_id={krouter_nav_arg_id}",
    arguments = listOf(
      navArgument("krouter_nav_arg_id") {
        type = NavType.StringType
        // Nullable, so navigating to a bare id such as "home" still matches the route, with the
        // argument null.
        nullable = true
      }
    ),
    content = { entry ->
      val vm by klayViewModel<KNavHostViewModel>()
      navPage.navHostViewModel = vm
      navPage.navBackStackEntry = entry
      navPage.contentWrapper()
    }
  )
}
