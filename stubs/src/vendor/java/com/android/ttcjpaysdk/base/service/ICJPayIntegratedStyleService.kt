// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService and the counter
// style services keyed on it (normal, full screen, game, lite, DyIm, DyPay): each hands the counter its style's
// confirm and method page wrappers and list adapters. None is registered here, so the counter gets none.
package com.android.ttcjpaysdk.base.service

import android.content.Context
import android.view.View

interface ICJPayIntegratedStyleService : ICJPayService {
    fun getConfirmWrapper(contentView: View): Any?

    fun getMethodWrapper(contentView: View): Any?

    fun getConfirmAdapter(context: Context?): Any?

    fun getMethodAdapter(context: Context?): Any?
}

interface ICJPayIntegratedNormalService : ICJPayIntegratedStyleService

interface ICJPayIntegratedFullScreenService : ICJPayIntegratedStyleService

interface ICJPayIntegratedGameService : ICJPayIntegratedStyleService

interface ICJPayIntegratedLiteService : ICJPayIntegratedStyleService

interface ICJPayIntegratedDyImService : ICJPayIntegratedStyleService

interface ICJPayIntegratedDyPayService : ICJPayIntegratedStyleService
