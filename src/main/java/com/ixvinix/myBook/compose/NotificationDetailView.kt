/*
 * Renders a full-screen notification detail: a toolbar and divider on top, then a white rounded
 * card holding the title, the date and the body text. The nested weights keep the card only as
 * tall as its content, but never taller than the space below the toolbar. When the body overflows,
 * only the body scrolls, while the title and date stay in place.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.ui.theme.AppColors

@Composable
fun NotificationDetailView(
    title: String,
    dateText: String,
    content: String,
    tabTitle: String,
    onBackPress: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.homeBackGroundGray)
    ) {
        // Receives the fixed notification-center string resource, the caller's tabTitle and the
        // back callback; this view keeps no state of its own.
        MomoToolbarView(
            stringResource(R.string.notification_center_title),
            tabTitle,
            onBackPress
        )

        Divider(thickness = 1.dp, color = AppColors.dividerLine1)

        // Weight 1f gives this area all the height left after the toolbar and divider, which
        // bounds the card's maximum height.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp)
        ) {
            // fill = false lets the card shrink to short content instead of stretching to the
            // bottom, while its height stays capped at the remaining space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                Text(
                    text = title,
                    color = AppColors.colorGrey900,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = dateText,
                    color = AppColors.colorTextSecondary,
                    fontSize = 13.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The weight caps this scroll area at the card height left after the title, date
                // and spacers, so long content scrolls here.
                Column(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        text = content,
                        color = AppColors.colorTextSecondary,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}
