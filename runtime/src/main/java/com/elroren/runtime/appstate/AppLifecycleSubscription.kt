/*
 * Handle returned by subscribe calls for detaching a resource owner.
 */
package com.elroren.runtime.appstate

public interface AppLifecycleSubscription {
    public fun unsubscribe()
}
