/*
 * Result of toggleCozeAnyDoor: the state reached, or Failed when open or close returned false.
 */
package com.elroren.runtime.debug

enum class CozeAnyDoorToggleResult { Opened, Closed, Failed }
