package com.brimevo.ui.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brimevo.ui.screens.CreateHtmlAppScreen
import com.brimevo.ui.screens.HomeScreen
import com.brimevo.ui.viewmodel.MainViewModel

/** Route names of the app's screens. */
object Routes {
    const val HOME = "home"
    const val CREATE_HTML_APP = "create_html_app"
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
                onCreateHtmlApp = { navController.navigate(Routes.CREATE_HTML_APP) },
            )
        }
        composable(Routes.CREATE_HTML_APP) {
            CreateHtmlAppScreen(
                onBack = { navController.popBackStack() },
                onCreated = { name, config, iconUri, themeType ->
                    viewModel.createHtmlApp(name, config, iconUri, themeType)
                    navController.popBackStack()
                },
            )
        }
    }
}
