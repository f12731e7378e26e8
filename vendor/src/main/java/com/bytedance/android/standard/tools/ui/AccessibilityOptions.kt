/*
 * Holds read-only accessibility settings: a content description, a heading flag and a class name.
 * The nested Builder collects them through setters, and build() passes them to the constructor, so
 * any unset field keeps the constructor's default.
 */
package com.bytedance.android.standard.tools.ui

/**
 * 无障碍选项
 */
class AccessibilityOptions constructor(
        /**
         * 内容描述
         */
        val contentDescription: String? = null,
        /**
         * 是否是无障碍标题
         */
        val isAccessibilityHeading: Boolean = false,
        /**
         * 类型名称
         */
        val className: CharSequence? = null
) {
    /**
     * Each setter returns this same Builder so calls can chain, and a repeated call overwrites the
     * earlier value.
     */
    class Builder {
        private var contentDescription: String? = null
        private var isAccessibilityHeading: Boolean = false
        private var className: CharSequence? = null

        /**
         * 提供无障碍描述
         */
        fun setContentDescription(desc: String): Builder {
            this.contentDescription = desc
            return this
        }

        /**
         * 是否是无障碍标题
         */
        fun setAccessibilityHeading(heading: Boolean): Builder {
            this.isAccessibilityHeading = heading
            return this
        }

        /**
         * 类型名称
         */
        fun setClassName(name: CharSequence): Builder {
            this.className = name
            return this
        }

        /**
         * Each call creates a new AccessibilityOptions from the Builder's current values.
         */
        fun build(): AccessibilityOptions {
            return AccessibilityOptions(contentDescription, isAccessibilityHeading, className)
        }
    }
}
