/*
 * Keeps a process-wide list of weak references to Views and guards it by locking on the list
 * itself. register adds an entry and returns a Registration that removes that exact entry, and
 * registeredViews returns the Views still alive while dropping cleared references.
 */
package com.elroren.ui.components.foundation

import android.view.View
import java.lang.ref.WeakReference

/**
 * 以弱引用记录参与 Popup 快照的 View。
 */
public object CozePopupSnapshotRegistry {
    private val entries = mutableListOf<Entry>()

    /**
     * Entries compare by identity, so one View registered twice gets two entries, and each
     * Registration removes only its own.
     */
    public class Entry(
        public val view: WeakReference<View>,
    )

    public class Registration(
        private val unregisterAction: () -> Unit,
    ) {
        private var registered = true

        // Later calls return early, so the entry is removed at most once.
        public fun unregister() {
            if (!registered) {
                return
            }
            registered = false
            unregisterAction()
        }
    }

    /**
     * 注册一个参与快照的目标 View，返回可注销的句柄。
     */
    public fun register(view: View): Registration {
        val entry = Entry(view = WeakReference(view))
        synchronized(entries) {
            entries += entry
        }

        return Registration {
            synchronized(entries) {
                entries.remove(entry)
            }
        }
    }

    /**
     * The result is a new list built under the lock, so callers can iterate it while other
     * registrations change.
     */
    public fun registeredViews(): List<View> = synchronized(entries) {
        entries.mapNotNull { entry ->
            entry.view.get()
        }.also {
            // 清理已被回收的条目
            entries.removeAll { entry -> entry.view.get() == null }
        }
    }

    internal fun registeredViewsForTest(): List<View> = registeredViews()

    internal fun clearForTest() {
        synchronized(entries) {
            entries.clear()
        }
    }
}
