/*
 * Only context lacks a default; pageHeight defaults to 470.
 */
package com.android.ttcjpaysdk.base.service

import android.app.Activity

/**
 * 收银台宿主的Api
 */
interface IHostApi {

    val context: Activity

    fun fetchRenderData() {}

    fun clickConfirmBtn() {}

    val pageHeight : Int
        get() = 470
}
