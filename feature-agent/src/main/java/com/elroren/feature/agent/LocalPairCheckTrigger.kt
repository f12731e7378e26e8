/*
 * Tells whether a local pairing check was started automatically or manually.
 */
package com.elroren.feature.agent

enum class LocalPairCheckTrigger { Automatic, Manual }
