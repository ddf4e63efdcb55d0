package com.brimevo.ui.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppCategory
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.AppCategoryRepository
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The app list (searched and filtered by category), the categories, and the state of the app being edited.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    val repository = WebAppRepository(database.webAppDao())
    val categoryRepository = AppCategoryRepository(database.appCategoryDao())

    internal val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    private val _selectedCategoryId = MutableStateFlow<Long?>(null)
    val selectedCategoryId: StateFlow<Long?> = _selectedCategoryId

    val categories: StateFlow<List<AppCategory>> =
        categoryRepository.allCategories.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val appsFilter = FilteredAppsFilter()
    val filteredApps: StateFlow<List<WebApp>> =
        combine(repository.allWebApps, _searchQuery, _selectedCategoryId) { apps, query, categoryId ->
            appsFilter.filter(apps, query, categoryId)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _editState = MutableStateFlow(EditState())
    val editState: StateFlow<EditState> = _editState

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

    fun deleteApp(app: WebApp) {
        viewModelScope.launch { repository.deleteWebApp(app) }
    }

    fun updateEditState(transform: (EditState) -> EditState) {
        _editState.update(transform)
    }

    fun handleIconSelected(uri: Uri) {
        viewModelScope.launch {
            _editState.value.iconPath?.let { HandleIconSelectedDeleteTask(it).run() }
            val path = HandleIconSelectedSaveTask(this@MainViewModel, uri).run()
            updateEditState { it.copy(iconPath = path) }
        }
    }

    fun handleSplashMediaSelected(uri: Uri, isVideo: Boolean) {
        viewModelScope.launch {
            _editState.value.splashMediaPath?.let { HandleSplashMediaSelectedDeleteTask(it).run() }
            val path = HandleSplashMediaSelectedSaveTask(this@MainViewModel, uri, isVideo).run()
            updateEditState { it.copy(splashMediaPath = path) }
        }
    }

    fun clearSplashMedia() {
        val oldPath = _editState.value.splashMediaPath ?: return
        viewModelScope.launch {
            ClearSplashMediaTask(oldPath).run()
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

    fun saveIcon(uri: Uri): String? = saveMediaAppIconPath(getApplication(), uri)

    fun saveMedia(uri: Uri, isVideo: Boolean): String? = saveMediaAppMediaPath(getApplication(), uri, isVideo)
}
