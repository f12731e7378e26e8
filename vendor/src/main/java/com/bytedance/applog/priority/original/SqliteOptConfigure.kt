package com.bytedance.applog.priority.original

import android.annotation.SuppressLint
import android.database.sqlite.SQLiteDatabase
import android.os.Build

abstract class SqliteOptConfigure(private val config:PragmaConfig) {

    abstract fun monitor(message: String, throwable: Throwable)

    fun onConfigure(db: SQLiteDatabase) {
        setConnectionLimit(db)
        setMmapSize(db)
        setSynchronous(db)
        setCheckpointLimit(db)
    }

    private fun setMmapSize(db: SQLiteDatabase) {
        if (config.mmapSize > 0) {
            setPragma(db, "PRAGMA mmap_size = ${config.mmapSize};")
        }
    }

    private fun setSynchronous(db: SQLiteDatabase) {
        // This can only switch synchronous off; false sends nothing, so the current mode stays.
        if (config.closeSynchronous) {
            setPragma(db, "PRAGMA synchronous = OFF;")
        }
    }

    private fun setCheckpointLimit(db: SQLiteDatabase) {
        if (config.checkpointLimit > 0) {
            setPragma(db, "PRAGMA wal_autocheckpoint=${config.checkpointLimit};")
        }
    }

    private fun setPragma(db: SQLiteDatabase, sql: String) {
        try {
            val compat = config.connectLimitAll

            // connectLimitAll sends through rawQuery on every API level and skips the version
            // checks below.
            if (compat) {
                val cursor = db.rawQuery(sql, null)
                // The rows are never read, so the cursor is closed straight away.
                cursor?.close()
            } else {
                val sdk_int = Build.VERSION.SDK_INT
                if (sdk_int < 33 && config.connectLimitLow) {
                    val cursor =
                        db.rawQuery(sql, null)
                    cursor?.close()
                } else if (sdk_int >= 33) {
                    // On 33 and up, execPerConnectionSQL applies the statement to each pool
                    // connection, including connections opened later.
                    db.execPerConnectionSQL(sql, null)
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also reports errors, with the SQL text, instead of letting them
            // escape onConfigure.
            monitor("set_pragma_error:$sql", e)
        }
    }

    private fun setConnectionLimit(db: SQLiteDatabase) {
        val compat = config.connectLimitAll

        // Same gating as setPragma, except that on 33 and up without connectLimitAll the pool is
        // left unchanged.
        if (compat) {
            limitConnectionCount(db)
        } else if (Build.VERSION.SDK_INT < 33) {
            if (config.connectLimitLow) {
                limitConnectionCount(db)
            }
        }
    }

    @SuppressLint("SoonBlockedPrivateApi", "DiscouragedPrivateApi", "PrivateApi")
    private fun limitConnectionCount(db: SQLiteDatabase) {
        // Gets the database's private pool by reflection, sets its maximum size to 1, and then
        // calls the pool's closeExcessConnectionsAndLogExceptionsLocked.
        try {
            // 访问 mConnectionPoolLocked 字段
            val poolField = SQLiteDatabase::class.java.getDeclaredField("mConnectionPoolLocked")
            poolField.isAccessible = true // 突破权限限制
            val pool = poolField.get(db)

            // 获取 mMaxConnectionPoolSize 字段
            val clazz = Class.forName("android.database.sqlite.SQLiteConnectionPool")
            val countField = clazz.getDeclaredField("mMaxConnectionPoolSize")
            countField.isAccessible = true // 突破权限限制

            // 设置字段值（最大连接池大小为1）
            countField.set(pool, 1) // 参数：目标对象实例、新值


            val mid = clazz.getDeclaredMethod("closeExcessConnectionsAndLogExceptionsLocked")
            mid.isAccessible = true
            mid.invoke(pool)
        } catch (e: Exception) {
            // Reflection failures are reported, not thrown; if only the method call failed, the
            // size is already 1.
            monitor("limitConnectionCount failed", e)
        }
    }
}
