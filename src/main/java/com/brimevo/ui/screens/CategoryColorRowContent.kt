/*
 * Supplies the swatch row of a color picker as a LazyListScope builder. Invoking it adds one lazy
 * item per color string, and the shared colorState both decides which swatch is outlined and
 * receives taps, so a tap moves the ring on the next recomposition.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Renders one circular swatch per entry of availableColors; tapping a swatch writes that entry
 * into colorState.
 */
internal class CategoryColorRowContent(
    private val availableColors: List<String>,
    private val colorState: MutableState<String>,
) : Function1<LazyListScope, Unit> {
    /**
     * Each string is parsed with android.graphics.Color.parseColor when its item composes, so it
     * must be in a format that method accepts, such as "#RRGGBB".
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.items(count = availableColors.size) { index ->
                val item = availableColors[index]
                // Selection is an exact string match, so "#ff0000" does not select "#FF0000", and
                // a state value missing from the list outlines nothing.
                val selected = colorState.value == item
                // Clipping first keeps the fill circular, and an unselected swatch gets a
                // zero-width border.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color(android.graphics.Color.parseColor(item)))
                        .border(
                            width = if (selected) 3.dp else 0.dp,
                            color = MaterialTheme.colorScheme.primary,
                            shape = CircleShape,
                        )
                        .clickable { colorState.value = item },
                )
            }
    }
}
