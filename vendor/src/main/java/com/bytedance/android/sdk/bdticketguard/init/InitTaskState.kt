/*
 * Models a task's state as three singleton objects with fixed integer codes, and converts them
 * both ways through a lookup built from VALUES.
 */
package com.bytedance.android.sdk.bdticketguard.init

sealed interface InitTaskState {

    interface InitialTaskState : InitTaskState

    interface ResultTaskState : InitTaskState

    object NOT_STARTED : InitialTaskState {
        override fun toString(): String = "NOT_STARTED"

        override fun toInt(): Int {
            return 0
        }
    }

    object SUCCESS : ResultTaskState {
        override fun toString(): String = "SUCCESS"

        override fun toInt(): Int {
            return 1
        }
    }

    /**
     * FAILED is both an initial and a result state, so of(false) can return it and it can also
     * serve as a starting state.
     */
    object FAILED : InitialTaskState, ResultTaskState {
        override fun toString(): String = "FAILED"

        override fun toInt(): Int {
            return -1
        }

    }
    fun toInt(): Int


    companion object {
        val VALUES: Array<InitTaskState> = arrayOf(NOT_STARTED, SUCCESS, FAILED)
        private val intMap: Map<Int, InitTaskState> = VALUES.associateBy { it.toInt() }

        /**
         * Returns null for any code other than 0, 1 or -1.
         */
        fun intToTaskState(ord: Int): InitTaskState?{
            return intMap[ord]
        }

        fun of(s: Boolean): ResultTaskState{
            return if (s) SUCCESS else FAILED
        }
    }
}
