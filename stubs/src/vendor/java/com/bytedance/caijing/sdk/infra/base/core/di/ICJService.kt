// Stand-in for the payment infra SDK's com.bytedance.caijing.sdk.infra.base.core.di.ICJService: marker of the
// services CJServiceManager hands out.
package com.bytedance.caijing.sdk.infra.base.core.di

interface ICJService
