/*
 * Lists the kinds of fetch that a reducer transition can ask the caller to run.
 */
package com.elroren.feature.settings

enum class PointsV35Reload { Usage, Acquisition, Current, LoadMore }
