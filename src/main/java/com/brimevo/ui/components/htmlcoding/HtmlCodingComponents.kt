/*
 * Holds prebuilt composable lambdas, icons with localized content descriptions and text labels
 * from Strings, as top-level internal values so callers can pass them directly as slot content.
 * Each value is created once, when the file's top-level properties are initialized, so every
 * caller shares the same instance. Strings, theme colours and typography are read inside each
 * lambda, at composition time, so they follow the MaterialTheme in effect wherever the lambda is
 * invoked. Values typed with a RowScope receiver fit slots that require Row content, and the rest
 * fit plain composable slots.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.ClearAll
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material.icons.outlined.ViewList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brimevo.core.i18n.Strings

/**
 * No modifier is given, so this icon and the other unsized ones take the default Material3 Icon
 * size of 24 dp unless the enclosing slot constrains them.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.ArrowBack, contentDescription = Strings.btnBack)
}

internal val lambda2: @Composable () -> Unit = {
    Icon(Icons.Outlined.Save, contentDescription = Strings.btnSave)
}

/**
 * The explicit 18 dp makes this icon smaller than the unsized icons, and changing it affects only
 * this instance.
 */
internal val lambda3: @Composable () -> Unit = {
    Icon(Icons.Outlined.Clear, contentDescription = Strings.clear, modifier = Modifier.size(18.dp))
}

internal val lambda4: @Composable () -> Unit = {
    Icon(Icons.Outlined.Description, contentDescription = Strings.btnExpandOrCollapse, modifier = Modifier.size(18.dp))
}

internal val lambda5: @Composable () -> Unit = {
    Icon(Icons.Outlined.ViewList, contentDescription = Strings.toc, modifier = Modifier.size(18.dp))
}

/**
 * At 16 dp, this is the smallest icon in the file.
 */
internal val lambda6: @Composable () -> Unit = {
    Icon(Icons.Outlined.ContentCopy, contentDescription = Strings.btnCopy, modifier = Modifier.size(16.dp))
}

/**
 * deleteIcon, lambda9, lambda15 and lambda17 are identical but separate instances. Editing one
 * leaves the others unchanged.
 */
internal val deleteIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = Strings.btnDelete,
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.outline
    )
}

/**
 * Shows the same text and style as restoreButtonText but has no RowScope receiver, so it fits
 * plain composable slots. The two have different function types and cannot be swapped.
 */
internal val lambda8: @Composable () -> Unit = {
    Text(
        text = Strings.btnRestore,
        style = MaterialTheme.typography.labelMedium
    )
}

internal val lambda9: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = Strings.btnDelete,
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.outline
    )
}

/**
 * lambda10, lambda11, lambda12 and lambda14 render the same Add icon, each as a separate instance,
 * so editing one leaves the others unchanged.
 */
internal val lambda10: @Composable () -> Unit = {
    Icon(Icons.Outlined.Add, contentDescription = Strings.btnAdd)
}

internal val lambda11: @Composable () -> Unit = {
    Icon(Icons.Outlined.Add, contentDescription = Strings.btnAdd)
}

internal val lambda12: @Composable () -> Unit = {
    Icon(Icons.Outlined.Add, contentDescription = Strings.btnAdd)
}

internal val openInBrowserIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Public, contentDescription = Strings.openInBrowser)
}

internal val lambda14: @Composable () -> Unit = {
    Icon(Icons.Outlined.Add, contentDescription = Strings.btnAdd)
}

internal val lambda15: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = Strings.btnDelete,
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.outline
    )
}

/**
 * The RowScope receiver lets this be passed where Row content is required, such as button content.
 * The body itself never uses the scope.
 */
internal val restoreButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.btnRestore,
        style = MaterialTheme.typography.labelMedium
    )
}

internal val lambda17: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = Strings.btnDelete,
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.outline
    )
}

/**
 * Uses the bodySmall style, unlike the label styles used by the button texts.
 */
internal val lambda18: @Composable () -> Unit = {
    Text(
        text = Strings.colorSchemeDarkDescription,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * lambda19 through lambda22 each pass false to a HtmlCodingColors getter and hand the result to
 * HtmlSchemeSettingRow. The getter runs inside the lambda, so its value is read on each
 * composition rather than fixed when the property is created.
 */
internal val lambda19: @Composable () -> Unit = {
    HtmlSchemeSettingRow(
        label = Strings.colorSchemeLineNumber,
        value = HtmlCodingColors.getLineNumberColor(false)
    )
}

internal val lambda20: @Composable () -> Unit = {
    HtmlSchemeSettingRow(
        label = Strings.colorSchemeBackground,
        value = HtmlCodingColors.getBackgroundColor(false)
    )
}

internal val lambda21: @Composable () -> Unit = {
    HtmlSchemeSettingRow(
        label = Strings.colorSchemeTag,
        value = HtmlCodingColors.getTagColor(false)
    )
}

internal val lambda22: @Composable () -> Unit = {
    HtmlSchemeSettingRow(
        label = Strings.colorSchemeString,
        value = HtmlCodingColors.getStringColor(false)
    )
}

/**
 * Uses Strings.cancel while editMessageCancelText uses Strings.btnCancel, with the same style and
 * colour. Keep each key as it stands when editing either one.
 */
internal val saveProjectCancelText: @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.cancel,
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

internal val editMessageCancelText: @Composable RowScope.() -> Unit = {
    Text(
        text = Strings.btnCancel,
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

internal val lambda25: @Composable () -> Unit = {
    Text(Strings.btnCancel)
}

internal val lambda26: @Composable () -> Unit = {
    Text(Strings.btnCancel)
}

/**
 * Reads Strings.cancel, as lambda30 does, whereas lambda25 and lambda26 read Strings.btnCancel.
 */
internal val lambda27: @Composable () -> Unit = {
    Text(Strings.cancel)
}

internal val lambda28: @Composable () -> Unit = {
    Text(Strings.btnDelete)
}

internal val lambda29: @Composable () -> Unit = {
    Text(Strings.btnRestore)
}

internal val lambda30: @Composable () -> Unit = {
    Text(Strings.cancel)
}

internal val lambda31: @Composable () -> Unit = {
    Text(Strings.verticalSeparator)
}

internal val lambda32: @Composable () -> Unit = {
    Text(Strings.unableOpenBrowser)
}

/**
 * This is the only plain Text in the file declared with a RowScope receiver.
 */
internal val lambda33: @Composable RowScope.() -> Unit = {
    Text(Strings.minimize)
}

/**
 * A null contentDescription marks the icon as decorative, so accessibility services skip it, and
 * any spoken label must come from the surrounding content.
 */
internal val lambda34: @Composable () -> Unit = {
    Icon(Icons.Outlined.ClearAll, contentDescription = null)
}
