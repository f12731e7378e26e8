package com.elroren.feature.settings

// App Store 订阅购买指引面板测试标签。
object SubscriptionAppStoreGuideTestTags {
    // 指引面板。
    const val Panel = "subscription_app_store_guide_panel"

    // 步骤插图标签前缀。
    const val StepImagePrefix = "subscription_app_store_guide_step_image_"
}
