/*
 * Reads come either once, from suspend functions, or as Flows that Room re-emits on each change to
 * web_apps. Most list reads put the newest first by updatedAt. Writes given a list of ids touch
 * every matching row in one statement.
 */
package com.brimevo.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brimevo.data.model.WebApp
import kotlinx.coroutines.flow.Flow

/** The web_apps table; WebAppDao_Impl implements it. */
@Dao
interface WebAppDao {
    /**
     * REPLACE deletes a row with the same key before inserting, so inserting an existing id
     * overwrites that whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(webApp: WebApp): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(webApps: List<WebApp>): List<Long>

    @Update
    suspend fun update(webApp: WebApp)

    @Update
    suspend fun updateAll(webApps: List<WebApp>)

    @Delete
    suspend fun delete(webApp: WebApp)

    @Delete
    suspend fun deleteAll(webApps: List<WebApp>)

    @Query("DELETE FROM web_apps WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Booleans are stored as 0 or 1, and the isActivated = 1 filter below relies on that.
     */
    @Query("UPDATE web_apps SET isActivated = :activated WHERE id = :id")
    suspend fun updateActivationStatus(id: Long, activated: Boolean)

    @Query("SELECT * FROM web_apps ORDER BY updatedAt DESC")
    fun getAllWebApps(): Flow<List<WebApp>>

    @Query("SELECT * FROM web_apps WHERE id = :id")
    suspend fun getWebAppById(id: Long): WebApp?

    @Query("SELECT * FROM web_apps WHERE id = :id")
    fun getWebAppByIdFlow(id: Long): Flow<WebApp?>

    @Query("SELECT COUNT(*) FROM web_apps")
    suspend fun getCount(): Int

    /**
     * Matches a substring of name or url with LIKE, which SQLite treats case-insensitively for
     * ASCII. An empty query matches every row, and % or _ inside the query act as wildcards.
     */
    @Query("SELECT * FROM web_apps WHERE name LIKE '%' || :query || '%' OR url LIKE '%' || :query || '%'")
    fun searchWebApps(query: String): Flow<List<WebApp>>

    @Query("SELECT * FROM web_apps WHERE id IN (:ids)")
    suspend fun getWebAppsByIds(ids: List<Long>): List<WebApp>

    @Query("SELECT * FROM web_apps WHERE isActivated = 1 ORDER BY updatedAt DESC")
    fun getActivatedWebApps(): Flow<List<WebApp>>

    @Query("SELECT * FROM web_apps ORDER BY updatedAt DESC LIMIT :limit")
    fun getRecentWebApps(limit: Int): Flow<List<WebApp>>

    /**
     * An excludeId that no row has makes this count every row with the name, which suits checking
     * the name of a new app.
     */
    @Query("SELECT COUNT(*) FROM web_apps WHERE name = :name AND id != :excludeId")
    suspend fun countByName(name: String, excludeId: Long): Int

    @Query("DELETE FROM web_apps WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("UPDATE web_apps SET isActivated = :activated WHERE id IN (:ids)")
    suspend fun updateActivationStatusBatch(ids: List<Long>, activated: Boolean)
}
