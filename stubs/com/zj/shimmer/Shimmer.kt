// Stand-in for the com.zj.shimmer Compose library (not served by any registry): only what this app calls. While
// visible, the content's own shapes are painted over in the config's colour (a placeholder look); there is no
// moving highlight.
package com.zj.shimmer

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

data class ShimmerConfig(
    val contentColor: Color = Color(0xFFE0E0E0),
)

fun Modifier.shimmer(visible: Boolean, config: ShimmerConfig = ShimmerConfig()): Modifier =
    if (!visible) {
        this
    } else {
        this
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
            .drawWithContent {
                drawContent()
                drawRect(config.contentColor, blendMode = BlendMode.SrcAtop)
            }
    }
