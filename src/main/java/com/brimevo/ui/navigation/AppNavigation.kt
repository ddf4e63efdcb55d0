package com.brimevo.ui.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brimevo.ui.screens.AboutScreen
import com.brimevo.ui.screens.CreateAppScreen
import com.brimevo.ui.screens.HomeScreen
import com.brimevo.ui.screens.HostsAdBlockScreen
import com.brimevo.ui.viewmodel.MainViewModel

/** Route names of the app's screens. */
object Routes {
    const val HOME = "home"
    const val CREATE_APP = "create_app"
    const val EDIT_APP = "edit_app"
    const val HOSTS_AD_BLOCK = "hosts_ad_block"
    const val ABOUT = "about"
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
                onCreateApp = {
                    viewModel.startEditing(null)
                    navController.navigate(Routes.CREATE_APP)
                },
                onEditApp = { app ->
                    viewModel.startEditing(app)
                    navController.navigate(Routes.EDIT_APP)
                },
                onOpenHostsAdBlock = { navController.navigate(Routes.HOSTS_AD_BLOCK) },
                onOpenAbout = { navController.navigate(Routes.ABOUT) },
            )
        }
        composable(Routes.CREATE_APP) {
            CreateAppScreen(viewModel, isEdit = false, onBack = { navController.popBackStack() }, onSaved = { navController.popBackStack() })
        }
        composable(Routes.EDIT_APP) {
            CreateAppScreen(viewModel, isEdit = true, onBack = { navController.popBackStack() }, onSaved = { navController.popBackStack() })
        }
        composable(Routes.HOSTS_AD_BLOCK) {
            HostsAdBlockScreen(onBack = { navController.popBackStack() })
        }
        composable(Routes.ABOUT) {
            AboutScreen(onBack = { navController.popBackStack() })
        }
    }
}
