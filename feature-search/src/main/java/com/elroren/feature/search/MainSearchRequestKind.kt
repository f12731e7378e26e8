/*
 * Tells first-page search requests apart from requests for following pages.
 */
package com.elroren.feature.search

enum class MainSearchRequestKind { FirstPage, LoadMore }
