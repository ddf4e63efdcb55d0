package com.brimevo.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brimevo.ui.screens.CreateMediaAppScreen
import com.brimevo.ui.screens.HomeScreen
import com.brimevo.ui.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Route names of the app's screens. */
object Routes {
    const val HOME = "home"
    const val CREATE_MEDIA_APP = "create_media_app"
}

/**
 * The app's screens. Home is the start destination; each other screen joins with its route.
 */
@Composable
fun AppNavigation(navController: NavHostController = rememberNavController()) {
    val viewModel: MainViewModel = viewModel()
    NavHost(navController = navController, startDestination = Routes.HOME) {
        composable(Routes.HOME) {
            HomeScreen(
                viewModel = viewModel,
                onCreateMediaApp = { navController.navigate(Routes.CREATE_MEDIA_APP) },
            )
        }
        composable(Routes.CREATE_MEDIA_APP) {
            val scope = rememberCoroutineScope()
            CreateMediaAppScreen(onBack = { navController.popBackStack() }, onCreated = { name, type, uri, config, iconUri, themeType ->
                scope.launch(Dispatchers.Main) {
                    viewModel.createMediaApp(name, type, uri, config, iconUri, themeType)
                    navController.popBackStack()
                }
            })
        }
    }
}
