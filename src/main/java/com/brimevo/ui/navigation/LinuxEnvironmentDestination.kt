/*
 * Builds the navigation content for a Linux environment screen, whose back action returns to the
 * previous destination.
 */
package com.brimevo.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brimevo.ui.screens.LinuxEnvironmentScreen

/**
 * The returned lambda captures navController, so the back callback pops the top entry of that
 * controller's back stack.
 */
internal fun linuxEnvironmentDestination(navController: NavHostController): @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
                    LinuxEnvironmentScreen(
                        onBack = { navController.popBackStack() }
                    )
                }
