// Stand-in for the KMP router SDK's route option enums (com.bytedance.kmp.krouter.config).
package com.bytedance.kmp.krouter.config

enum class LaunchMode { Standard, SingleTop, SingleTask }

enum class PageTransitionType { SideSlide, BottomSlide, Fade, None }
