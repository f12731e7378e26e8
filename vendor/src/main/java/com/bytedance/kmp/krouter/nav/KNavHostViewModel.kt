package com.bytedance.kmp.krouter.nav

import androidx.navigation.NavBackStackEntry

import com.bytedance.kmp.klay.vm.KlayViewModel

class KNavHostViewModel : KlayViewModel() {
    companion object {
        // Navigation argument key that carries the id of a page's parameter set
        const val KEY_ARGUMENT_KEY = "krouter_nav_arg_id"
    }

    // map from NavEntry id -> NavPage
    private val backStackEntry2NavPage = mutableMapOf<String, KNavPage>()
    // map from page argument id -> page arguments
    private val arguments = mutableMapOf<String, Map<String, Any>>()
    // map from page argument id -> NavPage id
    private val argumentsHost = mutableMapOf<String, String>()

    /**
     * Stores the parameter set under id and links it to the page, so onPageDestroy can drop it
     * with the page.
     */
    fun putParams(page: KNavPage, id: String, params: Map<String, Any>) {
        arguments[id] = params
        argumentsHost[id] = page.id
    }

    fun getParams(id: String): Map<String, Any>? = arguments[id]

    fun getParam(id: String, key: String): Any? = arguments[id]?.get(key)

    fun onPageCreate(page: KNavPage, entry: NavBackStackEntry) {
        backStackEntry2NavPage[entry.id] = page
    }

    /**
     * A page that never called putParams leaves the arguments map untouched here.
     */
    fun onPageDestroy(page: KNavPage, entry: NavBackStackEntry) {
        val argId = entry.arguments?.getString(KEY_ARGUMENT_KEY)
        if (argId != null && argumentsHost[argId] == page.id) {
            argumentsHost.remove(argId)
            arguments.remove(argId)
        }
        backStackEntry2NavPage.remove(entry.id)
    }

    /**
     * Null before the page's ON_CREATE and after its ON_DESTROY.
     */
    fun getActiveNavPage(entry: NavBackStackEntry): KNavPage? = backStackEntry2NavPage[entry.id]
}
