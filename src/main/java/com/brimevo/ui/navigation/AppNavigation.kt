/*
 * Builds the app's navigation graph. Routes holds the route names, and AppNavigation registers one
 * destination per screen on a single NavHost. Each screen's callbacks are wired to navigate, pop
 * back or call MainViewModel. One MainViewModel is taken above the graph, so every destination
 * works on the same instance. The gallery editor takes an optional numeric appId, the player a
 * required one, and the module editor an optional string id. Files exported from the coding screen
 * reach the HTML app creator through a remembered pair kept above the graph.
 */
package com.brimevo.ui.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brimevo.ui.screens.AboutScreen
import com.brimevo.ui.screens.AiSettingsScreen
import com.brimevo.ui.screens.aimodule.AiModuleDeveloperScreen
import com.brimevo.ui.screens.AppModifierScreen
import com.brimevo.ui.screens.BrowserKernelScreen
import androidx.navigation.navArgument
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp
import com.brimevo.ui.gallery.GalleryPlayerScreen
import com.brimevo.ui.gallery.galleryOf
import com.brimevo.ui.screens.CreateAppScreen
import com.brimevo.ui.screens.CreateFrontendAppScreen
import com.brimevo.ui.screens.CreateGalleryAppScreen
import com.brimevo.ui.screens.CreateHtmlAppScreen
import com.brimevo.ui.screens.CreateMediaAppScreen
import com.brimevo.ui.screens.ExtensionModuleScreen
import com.brimevo.ui.screens.HomeScreen
import com.brimevo.ui.screens.HtmlCodingScreen
import com.brimevo.ui.screens.htmlFilesOf
import com.brimevo.data.model.HtmlFile
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.brimevo.ui.screens.HostsAdBlockScreen
import com.brimevo.ui.screens.ModuleEditorScreen
import com.brimevo.ui.screens.ThemeSettingsScreen
import com.brimevo.ui.theme.LocalThemeSettings
import com.brimevo.ui.theme.screenEnterTransition
import com.brimevo.ui.theme.screenExitTransition
import com.brimevo.ui.viewmodel.MainViewModel
import com.brimevo.ui.viewmodel.loadExistingMediaApp
import com.brimevo.ui.webview.WebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Route names of the app's screens. */
object Routes {
    /**
     * Plain route strings. CREATE_GALLERY_APP, MODULE_EDITOR and GALLERY_PLAYER are registered
     * below with argument patterns appended to them.
     */
    const val HOME = "home"
    const val CREATE_HTML_APP = "create_html_app"
    const val CREATE_APP = "create_app"
    const val EDIT_APP = "edit_app"
    const val AI_SETTINGS = "ai_settings"
    const val HOSTS_AD_BLOCK = "hosts_ad_block"
    const val ABOUT = "about"
    const val THEME_SETTINGS = "theme_settings"
    const val CREATE_MEDIA_APP = "create_media_app"
    const val CREATE_GALLERY_APP = "create_gallery_app"
    const val GALLERY_PLAYER = "gallery_player"
    const val APP_MODIFIER = "app_modifier"
    const val BROWSER_KERNEL = "browser_kernel"
    const val EXTENSION_MODULES = "extension_modules"
    const val MODULE_EDITOR = "module_editor"
    const val HTML_CODING = "html_coding"
    const val LINUX_ENVIRONMENT = "linux_environment"
    const val CREATE_FRONTEND_APP = "create_frontend_app"

    const val AI_MODULE_DEVELOPER = "ai_module_developer"
}

/**
 * The app's screens. Home is the start destination; each other screen joins with its route.
 */
@Composable
fun AppNavigation(navController: NavHostController = rememberNavController()) {
    // Taken once here, outside the NavHost, so every destination receives this same instance
    // rather than one per back-stack entry.
    val viewModel: MainViewModel = viewModel()
    // Screen transitions read the current theme settings.
    val themeSettings = LocalThemeSettings.current
    val context = LocalContext.current
    // Files and a project name handed from the coding screen to the HTML app creator. Null means
    // the creator starts empty.
    val htmlExport = remember { mutableStateOf<Pair<List<HtmlFile>, String>?>(null) }
    NavHost(
        navController = navController,
        startDestination = Routes.HOME,
        enterTransition = { screenEnterTransition(themeSettings) },
        exitTransition = { screenExitTransition(themeSettings) },
        popEnterTransition = { screenEnterTransition(themeSettings, pop = true) },
        popExitTransition = { screenExitTransition(themeSettings, pop = true) },
    ) {
        composable(Routes.HOME) {
            // Starting a new HTML app clears any earlier export first. Create and Edit call
            // startEditing (null for a new app) before the screen opens. Image, video and gallery
            // apps open the in-app player by id; every other type opens WebViewActivity with the
            // app id as an extra. onEditAppCore acts only for gallery apps and opens the gallery
            // editor with their appId.
            HomeScreen(
                viewModel = viewModel,
                onCreateHtmlApp = { htmlExport.value = null; navController.navigate(Routes.CREATE_HTML_APP) },
                onOpenHtmlCoding = { navController.navigate(Routes.HTML_CODING) },
                onCreateApp = {
                    viewModel.startEditing(null)
                    navController.navigate(Routes.CREATE_APP)
                },
                onEditApp = { app ->
                    viewModel.startEditing(app)
                    navController.navigate(Routes.EDIT_APP)
                },
                onOpenAiSettings = { navController.navigate(Routes.AI_SETTINGS) },
                onOpenHostsAdBlock = { navController.navigate(Routes.HOSTS_AD_BLOCK) },
                onOpenAbout = { navController.navigate(Routes.ABOUT) },
                onOpenThemeSettings = { navController.navigate(Routes.THEME_SETTINGS) },
                onOpenAppModifier = { navController.navigate(Routes.APP_MODIFIER) },
                onOpenBrowserKernel = { navController.navigate(Routes.BROWSER_KERNEL) },
                onOpenExtensionModules = { navController.navigate(Routes.EXTENSION_MODULES) },
                onCreateMediaApp = { navController.navigate(Routes.CREATE_MEDIA_APP) },
                onCreateGalleryApp = { navController.navigate(Routes.CREATE_GALLERY_APP) },
                onCreateFrontendApp = { navController.navigate(Routes.CREATE_FRONTEND_APP) },
                onOpenLinuxEnvironment = { navController.navigate(Routes.LINUX_ENVIRONMENT) },
                onPreviewApp = { app ->
                    if (app.appType in setOf(AppType.IMAGE, AppType.VIDEO, AppType.GALLERY)) navController.navigate("${Routes.GALLERY_PLAYER}/${app.id}")
                    else context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_APP_ID, app.id))
                },
                onEditAppCore = { app -> if (app.appType == AppType.GALLERY) navController.navigate("${Routes.CREATE_GALLERY_APP}?appId=${app.id}") },
            )
        }
        // The initial files and name come from htmlExport; with no export, both are empty.
        composable(Routes.CREATE_HTML_APP) {
            CreateHtmlAppScreen(
                onBack = { navController.popBackStack() },
                onCreated = { name, config, iconUri, themeType ->
                    viewModel.createHtmlApp(name, config, iconUri, themeType)
                    navController.popBackStack()
                },
                initialFiles = htmlExport.value?.first.orEmpty(), initialName = htmlExport.value?.second.orEmpty(),
            )
        }
        // Export converts the files with htmlFilesOf and stores them together with the name, then
        // opens the creator.
        composable(Routes.HTML_CODING) {
            HtmlCodingScreen(
                onBack = { navController.popBackStack() },
                onExportToHtmlProject = { files, name ->
                    htmlExport.value = htmlFilesOf(context, files) to name
                    navController.navigate(Routes.CREATE_HTML_APP)
                },
                onNavigateToAiSettings = { navController.navigate(Routes.AI_SETTINGS) },
            )
        }
        // The same screen serves create and edit. isEdit selects the mode, and both saving and
        // backing out just pop.
        composable(Routes.CREATE_APP) {
            CreateAppScreen(viewModel, isEdit = false, onBack = { navController.popBackStack() }, onSaved = { navController.popBackStack() })
        }
        composable(Routes.EDIT_APP) {
            CreateAppScreen(viewModel, isEdit = true, onBack = { navController.popBackStack() }, onSaved = { navController.popBackStack() })
        }
        // These settings-style screens only need a way back.
        composable(Routes.AI_SETTINGS) {
            AiSettingsScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.HOSTS_AD_BLOCK) {
            HostsAdBlockScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.ABOUT) {
            AboutScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.THEME_SETTINGS) {
            ThemeSettingsScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.APP_MODIFIER) {
            AppModifierScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.BROWSER_KERNEL) {
            BrowserKernelScreen(onBack = { navController.popBackStack() })
        }
        // Creation runs in this destination's coroutine scope on the main dispatcher. The pop runs
        // only after createMediaApp returns.
        composable(Routes.CREATE_MEDIA_APP) {
            val scope = rememberCoroutineScope()
            CreateMediaAppScreen(onBack = { navController.popBackStack() }, onCreated = { name, type, uri, config, iconUri, themeType ->
                scope.launch(Dispatchers.Main) {
                    viewModel.createMediaApp(name, type, uri, config, iconUri, themeType)
                    navController.popBackStack()
                }
            })
        }
        // Without "?appId=" the default of -1 applies. Editing passes the existing id.
        composable(
            "${Routes.CREATE_GALLERY_APP}?appId={appId}",
            arguments = listOf(navArgument("appId") { type = NavType.LongType; defaultValue = -1L }),
        ) { entry ->
            val scope = rememberCoroutineScope()
            // Any negative id becomes null: -1 means create a new gallery, and 42 means edit app
            // 42.
            val appId = entry.arguments?.getLong("appId")?.takeIf { it >= 0 }
            CreateGalleryAppScreen(viewModel, appId, onBack = { navController.popBackStack() }, onCreated = { name, config, iconUri, themeType ->
                scope.launch(Dispatchers.Main) {
                    // saveGalleryApp receives the nullable id, so the same callback covers both
                    // create and edit.
                    viewModel.saveGalleryApp(appId, name, config, iconUri, themeType)
                    navController.popBackStack()
                }
            })
        }
        // With an id, the editor route gets "?moduleId=<id>" appended. With null, it is opened
        // bare and moduleId arrives as null.
        composable(Routes.EXTENSION_MODULES) {
            ExtensionModuleScreen(
                onBack = { navController.popBackStack() },
                onNavigateToEditor = { id -> navController.navigate(Routes.MODULE_EDITOR + (id?.let { "?moduleId=$it" } ?: "")) },
                onNavigateToAiDeveloper = { navController.navigate(Routes.AI_MODULE_DEVELOPER) },
            )
        }
        composable(Routes.AI_MODULE_DEVELOPER) {
            AiModuleDeveloperScreen(
                onBack = { navController.popBackStack() },
                onModuleCreated = { navController.popBackStack() },
                onNavigateToAiSettings = { navController.navigate(Routes.AI_SETTINGS) }
            )
        }
        // moduleId is an optional, nullable string, so the editor may receive null.
        composable("${Routes.MODULE_EDITOR}?moduleId={moduleId}", arguments = listOf(navArgument("moduleId") { type = NavType.StringType; nullable = true })) { entry ->
            ModuleEditorScreen(entry.arguments?.getString("moduleId"), onNavigateBack = { navController.popBackStack() })
        }
        // The content lambda comes from linuxEnvironmentDestination, built with the controller.
        composable(Routes.LINUX_ENVIRONMENT, content = linuxEnvironmentDestination(navController))
        // The fourth callback value is ignored; only the name, output path and icon reach
        // createFrontendApp.
        composable(Routes.CREATE_FRONTEND_APP) {
            val scope = rememberCoroutineScope()
            CreateFrontendAppScreen(onBack = { navController.popBackStack() }, onCreated = { name, outputPath, iconUri, _ ->
                scope.launch(Dispatchers.Main) {
                    viewModel.createFrontendApp(name, outputPath, iconUri)
                    navController.popBackStack()
                }
            })
        }
        // appId is a required Long in the path. The -1 fallback only covers a missing arguments
        // bundle.
        composable("${Routes.GALLERY_PLAYER}/{appId}", arguments = listOf(navArgument("appId") { type = NavType.LongType })) { entry ->
            val appId = entry.arguments?.getLong("appId") ?: -1L
            // The app loads once per appId. Until it arrives the value is null, and the
            // destination draws nothing.
            val app = produceState<WebApp?>(null, appId) {
                withContext(Dispatchers.Main) { value = loadExistingMediaApp(viewModel, appId) }
            }.value ?: return@composable
            // Apps that galleryOf does not handle, or that lack the needed config, also draw
            // nothing.
            val config = galleryOf(app) ?: return@composable
            // fillScreen comes from the app's media config and is false when the app has none.
            GalleryPlayerScreen(app.name, config, app.mediaConfig?.fillScreen ?: false, onBack = { navController.popBackStack() })
        }
    }
}
