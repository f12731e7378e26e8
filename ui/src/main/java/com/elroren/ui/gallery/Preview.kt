package com.elroren.ui.gallery

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Source-only marker for gallery preview functions. Within this package it shadows
 * `androidx.compose.ui.tooling.preview.Preview`.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class Preview(val showBackground: Boolean = false)
