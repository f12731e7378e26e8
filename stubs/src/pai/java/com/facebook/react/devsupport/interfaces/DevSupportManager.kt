// Stand-in for React Native's developer support (com.facebook.react.devsupport.interfaces.DevSupportManager), an
// engine not in the tree: reloading the app's JavaScript.
package com.facebook.react.devsupport.interfaces

interface DevSupportManager {
    fun handleReloadJS()
}
