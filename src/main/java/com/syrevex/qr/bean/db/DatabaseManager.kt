package com.syrevex.qr.bean.db

import android.app.Application
import androidx.room.Room

/**
 * Holds the one HistoryDatabase, built on first use from the application saved at start.
 */
object DatabaseManager {
    private lateinit var application: Application

    val db: HistoryDatabase by lazy {
        Room.databaseBuilder(application, HistoryDatabase::class.java, "history.db").build()
    }

    fun saveApplication(application: Application) {
        this.application = application
    }
}
