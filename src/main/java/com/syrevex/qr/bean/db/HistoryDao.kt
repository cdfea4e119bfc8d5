/*
 * Room data-access interface for HistoryBean rows; every method suspends, so it must run in a
 * coroutine.
 */
package com.syrevex.qr.bean.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrevex.qr.bean.HistoryBean

@Dao
interface HistoryDao {
    /**
     * REPLACE means inserting a bean whose primary key already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(history: HistoryBean)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upDateData(history: HistoryBean)

    @Delete
    suspend fun delete(history: HistoryBean)

    /**
     * No ORDER BY, so which three rows come back is left to SQLite.
     */
    @Query("SELECT * FROM table_history limit 3")
    suspend fun getHomeList(): List<HistoryBean>
}
