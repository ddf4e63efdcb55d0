/*
 * Maps a module permission to its display name, so it can be used as a joinToString transform.
 */
package com.brimevo.ui.screens

import com.brimevo.core.extension.ModulePermission

internal object PermissionDisplayName : Function1<ModulePermission, CharSequence> {
    override fun invoke(permission: ModulePermission): CharSequence = permission.displayName
}
