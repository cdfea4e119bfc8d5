/*
 * Room database with one entity table, HistoryBean, at schema version 1.
 */
package com.syrevex.qr.bean.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.syrevex.qr.bean.HistoryBean

@Database(entities = [HistoryBean::class], version = 1, exportSchema = true)
abstract class HistoryDatabase : RoomDatabase() {
    abstract fun createHistoryDao():HistoryDao

    /**
     * Caches the generated DAO so every access returns one instance.
     */
    val historyDao: HistoryDao by lazy { createHistoryDao() }
}
