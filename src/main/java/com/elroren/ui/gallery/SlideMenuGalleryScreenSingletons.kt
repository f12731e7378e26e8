/*
 * Holds five composable lambdas as object fields, so each lambda instance is stored once and
 * reused. Four take no receiver and call a SlideMenuGalleryLambda function, while one takes a
 * ColumnScope receiver.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * 幻灯片菜单预览页 (SlideMenuGalleryScreen) 用到的所有 @Composable lambda 单例。
 */
internal object SlideMenuGalleryScreenSingletons {
    internal val lambda_1556727807: @Composable () -> Unit = { SlideMenuGalleryLambda1556727807() }

    /**
     * This calls SlideMenuGalleryLambda2, whatever the field's number.
     */
    internal val lambda_414217592: @Composable () -> Unit = { SlideMenuGalleryLambda2() }

    /**
     * 以 ColumnScope 为接收者的内容 lambda。
     */
    internal val lambda_509129634: @Composable ColumnScope.() -> Unit = { SlideMenuGalleryLambda3(this) }

    internal val lambda_880739718: @Composable () -> Unit = { SlideMenuGalleryLambda4() }

    internal val lambda_30182259: @Composable () -> Unit = { SlideMenuGalleryLambda1() }
}
