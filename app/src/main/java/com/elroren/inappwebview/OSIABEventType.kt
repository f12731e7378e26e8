package com.elroren.inappwebview

/**
 * Event types for OutSystems In App Browser / WebView plugin
 */
enum class OSIABEventType(val value: String) {
    /**
     * Each value is the event name that JavaScript listeners subscribe to.
     */
    BROWSER_FINISHED("browserClosed"),
    BROWSER_PAGE_LOADED("browserPageLoaded"),
    BROWSER_PAGE_NAVIGATION_COMPLETED("browserPageNavigationCompleted"),
    APP_SCHEMA_INTERCEPTED("appSchemaIntercepted")
}
