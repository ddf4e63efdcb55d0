package com.brimevo.data.repository

import com.brimevo.data.dao.WebAppDao
import com.brimevo.data.model.WebApp
import kotlinx.coroutines.flow.Flow

/** The view model's access to web_apps. Lists come newest updatedAt first. */
class WebAppRepository(private val dao: WebAppDao) {
    val allWebApps: Flow<List<WebApp>> = dao.getAllWebApps()

    fun searchWebApps(query: String): Flow<List<WebApp>> = dao.searchWebApps(query)

    fun getWebAppById(id: Long): Flow<WebApp?> = dao.getWebAppByIdFlow(id)

    /**
     * Inserted with the updatedAt set when the WebApp was constructed.
     */
    suspend fun createWebApp(app: WebApp): Long = dao.insert(app)

    /** Stamps updatedAt, which the list order follows. */
    suspend fun updateWebApp(app: WebApp) = dao.update(app.copy(updatedAt = System.currentTimeMillis()))

    suspend fun deleteWebApp(app: WebApp) = dao.delete(app)

    /**
     * Writes only the flag and leaves updatedAt alone, so activating does not move the app in the
     * list.
     */
    suspend fun updateActivationStatus(id: Long, activated: Boolean) = dao.updateActivationStatus(id, activated)
}
