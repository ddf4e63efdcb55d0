package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brimevo.core.autostart.AutoStartScheduler
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppCategory
import com.brimevo.data.model.AppType
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.MediaConfig
import com.brimevo.data.model.SplashType
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.AppCategoryRepository
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app list (searched and filtered by category), the categories, and the state of the app being edited.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    val repository = WebAppRepository(database.webAppDao())
    val categoryRepository = AppCategoryRepository(database.appCategoryDao())

    /**
     * Internal so that the tasks in this package can set it.
     */
    internal val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    private val _selectedCategoryId = MutableStateFlow<Long?>(null)
    val selectedCategoryId: StateFlow<Long?> = _selectedCategoryId

    /**
     * Eager sharing keeps the list collected from creation, ready before any screen subscribes.
     */
    val categories: StateFlow<List<AppCategory>> =
        categoryRepository.allCategories.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val appsFilter = FilteredAppsFilter()
    /**
     * Recomputed whenever the apps, the query or the category changes.
     */
    val filteredApps: StateFlow<List<WebApp>> =
        combine(repository.allWebApps, _searchQuery, _selectedCategoryId) { apps, query, categoryId ->
            appsFilter.filter(apps, query, categoryId)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _editState = MutableStateFlow(EditState())
    val editState: StateFlow<EditState> = _editState

    /** The stored app the edit screen changes; null while a new app is created. */
    private var editingApp: WebApp? = null

    fun search(query: String) {
        _searchQuery.value = query
    }

    /** null shows every app, -1 the apps without a category. */
    fun selectCategory(categoryId: Long?) {
        _selectedCategoryId.value = categoryId
    }

    fun createCategory(name: String, icon: String?, color: String?) {
        viewModelScope.launch { CreateCategoryTask(name, icon, color, this@MainViewModel).run() }
    }

    /** Puts the app into a category; null takes it out of any. */
    fun moveAppToCategory(app: WebApp, categoryId: Long?) {
        viewModelScope.launch { repository.updateWebApp(app.copy(categoryId = categoryId)) }
    }

    fun deleteApp(app: WebApp) {
        viewModelScope.launch { repository.deleteWebApp(app) }
    }

    /** Opens the edit state on a stored app, or on a new one when [app] is null. */
    fun startEditing(app: WebApp?) {
        // Set together with the state so that saveEditedApp pairs this state with this app.
        editingApp = app
        _editState.value = app?.toEditState() ?: EditState()
    }

    /** Stores the edited app (created or updated), then calls [onSaved]. */
    fun saveEditedApp(onSaved: () -> Unit) {
        // Read before launching, so a startEditing during the save does not change which app is
        // stored.
        val original = editingApp
        val app = _editState.value.toWebApp(original)
        viewModelScope.launch {
            // A new app takes the id createApp returns; a stored one keeps its own.
            val id = if (original == null) createApp(app) else app.id.also { updateApp(app) }
            // The copy gives the scheduler the real id, which a new app's record lacks until it is
            // created.
            AutoStartScheduler.schedule(getApplication(), app.copy(id = id))
            onSaved()
        }
    }

    fun updateEditState(transform: (EditState) -> EditState) {
        _editState.update(transform)
    }

    fun handleIconSelected(uri: Uri) {
        viewModelScope.launch {
            // The old icon is deleted before the new one is copied; the delete result is not
            // checked.
            _editState.value.iconPath?.let { DeleteIconTask(it).run() }
            val path = SaveIconTask(this@MainViewModel, uri).run()
            updateEditState { it.copy(iconPath = path) }
        }
    }

    fun handleSplashMediaSelected(uri: Uri, isVideo: Boolean) {
        viewModelScope.launch {
            // The old media is deleted before the new one is copied; the delete result is not
            // checked.
            _editState.value.splashMediaPath?.let { DeleteSplashMediaTask(it).run() }
            val path = SaveSplashMediaTask(this@MainViewModel, uri, isVideo).run()
            val type = if (isVideo) SplashType.VIDEO else SplashType.IMAGE
            updateEditState { it.copy(splashMediaPath = path, splashConfig = it.splashConfig.copy(type = type)) }
        }
    }

    fun clearSplashMedia() {
        // With no media there is nothing to delete and no coroutine starts.
        val oldPath = _editState.value.splashMediaPath ?: return
        viewModelScope.launch {
            ClearSplashMediaTask(oldPath).run()
            // toWebApp then writes a null mediaPath and turns the splash off.
            updateEditState { it.copy(splashMediaPath = null) }
        }
    }

    /** Stores a new app of any kind and returns its id. */
    suspend fun createApp(app: WebApp): Long = createMediaWebApp(this, app)

    /** Stores a new HTML app with its picked files and icon. */
    fun createHtmlApp(name: String, config: HtmlConfig, iconUri: Uri?, themeType: String) {
        viewModelScope.launch { CreateHtmlAppTask(this@MainViewModel, name, config, iconUri, themeType).run() }
    }

    suspend fun loadApp(appId: Long): WebApp? = loadExistingHtmlApp(this, appId)

    suspend fun updateApp(app: WebApp) = persistHtmlApp(this, app)

    /** Copies a built front-end project into the app's storage and lists its files. */
    suspend fun saveFrontendAppFiles(outputPath: String, projectId: String): List<HtmlFile> =
        SaveFrontendAppFilesTask(outputPath, getApplication(), projectId).run()

    /**
     * Stores a new FRONTEND app from a build's output folder: the record first (for its id), then the output's files
     * copied into the app's folder, then the record again with the files, the entry page's URL and the icon.
     */
    suspend fun createFrontendApp(name: String, outputPath: String, iconUri: Uri?): Long = withContext(Dispatchers.IO) {
        // The record comes first because its id names the app's file folder.
        val id = SaveFrontendAppTask(this@MainViewModel, WebApp(name = name, url = "", appType = AppType.FRONTEND)).run()
        val files = saveFrontendAppFiles(outputPath, id.toString())
        val iconPath = iconUri?.let { updateFrontendAppIconPath(getApplication(), it) }
        val stored = findFrontendApp(this@MainViewModel, id) ?: return@withContext id
        // Only a file named index.html becomes the entry; without one the URL stays empty.
        val entry = files.firstOrNull { it.name == "index.html" }
        updateFrontendWebApp(
            this@MainViewModel,
            stored.copy(url = entry?.let { "file://${it.path}" } ?: "", iconPath = iconPath, htmlConfig = HtmlConfig(entryFile = "index.html", htmlFiles = files)),
        )
        id
    }

    fun saveIcon(uri: Uri): String? = saveMediaAppIconPath(getApplication(), uri)

    fun saveMedia(uri: Uri, isVideo: Boolean): String? = saveMediaAppMediaPath(getApplication(), uri, isVideo)

    /** Stores a new IMAGE or VIDEO app with copies of its picked file and icon; null when the file cannot be read. */
    suspend fun createMediaApp(name: String, type: AppType, mediaUri: Uri, config: MediaConfig, iconUri: Uri?, themeType: String): Long? {
        // An unreadable file stops here, before an icon is copied or a record is made.
        val path = withContext(Dispatchers.IO) { saveMedia(mediaUri, type == AppType.VIDEO) } ?: return null
        val iconPath = iconUri?.let { withContext(Dispatchers.IO) { saveIcon(it) } }
        return createApp(WebApp(name = name, url = path, iconPath = iconPath, appType = type, mediaConfig = config.copy(mediaPath = path), themeType = themeType))
    }

    /** Stores a new gallery app, or updates the one with [existingAppId]; a newly picked icon is copied first. */
    suspend fun saveGalleryApp(existingAppId: Long?, name: String, config: GalleryConfig, iconUri: Uri?, themeType: String) {
        val existing = existingAppId?.let { findGalleryApp(this, it) }
        // The stored icon is kept when no icon is picked or the picked URI's path equals it;
        // otherwise the picked one is copied.
        val iconPath = if (iconUri == null || iconUri.path == existing?.iconPath) existing?.iconPath
            else withContext(Dispatchers.IO) { saveGalleryIcon(getApplication(), iconUri) }
        if (existing == null) {
            createApp(WebApp(name = name, url = "", iconPath = iconPath, appType = AppType.GALLERY, galleryConfig = config, themeType = themeType))
        } else {
            // Only updates set updatedAt here; a new record keeps WebApp's defaults.
            updateGalleryWebApp(this, existing.copy(name = name, iconPath = iconPath, galleryConfig = config, themeType = themeType, updatedAt = System.currentTimeMillis()))
        }
    }
}
