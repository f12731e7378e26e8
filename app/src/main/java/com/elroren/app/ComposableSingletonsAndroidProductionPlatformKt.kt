/*
 * Holds a shared composable lambda that renders the toast host.
 */
package com.elroren.app

import androidx.compose.runtime.Composable
import com.elroren.ui.components.toast.CozeToastHost

internal val toastHostContent: @Composable () -> Unit = { CozeToastHost() }
