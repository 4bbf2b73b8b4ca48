/*
 * Shows a full-screen "no network" page on a gray background: a classic View toolbar carrying the
 * given title, with a centered disconnected-Wi-Fi image and message below it. The public
 * NoNetworkView only arranges two private composables, so the page has no state of its own.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar
import com.ixvinix.myBook.ui.theme.AppColors

@Composable
fun NoNetworkView(
    title: String,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = AppColors.homeBackGroundGray),
        verticalArrangement = Arrangement.Center,
    ) {
        MomoBookToolBarInCompose(title)
        ProfileView()
    }
}

@Composable
private fun MomoBookToolBarInCompose(title: String) {
    // The factory runs once to build the MomoBookToolBar. The update block runs again on
    // recomposition, so a new title is applied to the existing view without recreating it.
    AndroidView(
        factory = { context -> MomoBookToolBar(context) },
        modifier = Modifier.fillMaxWidth(),
        update = { view ->
            view.setMainTitle(title)
        },
    )
}

@Composable
private fun ProfileView() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it. Its size is fixed at 130 by 122 dp.
        Image(
            painter = painterResource(id = R.drawable.img_disconnect_wifioff),
            contentDescription = null,
            modifier = Modifier.height(122.dp).width(130.dp),
        )
        // The message comes from a string resource, so it follows the device locale.
        Text(
            text = stringResource(id = R.string.momobook_no_network),
            color = AppColors.homeText,
            fontSize = 16.sp,
            fontFamily = FontFamily.SansSerif,
        )
    }
}
