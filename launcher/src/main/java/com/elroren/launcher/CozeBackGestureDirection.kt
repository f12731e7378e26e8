/*
 * Three states for a back gesture: still pending, accepted as back, or rejected.
 */
package com.elroren.launcher

internal enum class CozeBackGestureDirection { Pending, Back, Reject }
