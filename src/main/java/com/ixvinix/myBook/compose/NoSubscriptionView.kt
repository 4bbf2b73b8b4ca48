/*
 * Shows a screen for a user with no monthly packages: a toolbar over a gray panel holding a round
 * book icon and a bold message. The only action is back, which goes to the state's callback.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.SubscriptionActivity
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.ui.theme.AppColors

/**
 * The state is used only for its back callback, and all visible text comes from string resources.
 */
@Composable
fun NoSubscriptionView(state: SubscriptionActivity.SubscriptionUiState.CompleteState) {
    // The toolbar comes first so the gray panel starts below it rather than behind it.
    Column {
        MomoToolbarView(
            stringResource(R.string.personal_account_title),
            stringResource(R.string.personal_account_my_eligibility)
        ) {
            // The trailing lambda is the toolbar's last argument, and it goes to
            // state.onBackPress; when it is called is up to MomoToolbarView.
            state.onBackPress()
        }
        // Background comes before padding, so the gray also fills the 16dp side margins. In the
        // icon, the circle is drawn before the 16dp inset, so on a 360dp-wide screen the circle is
        // 120dp and the drawable is 88dp.
        Column(
            modifier = Modifier
                .background(AppColors.homeBackGroundGray)
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Icon takes a third of the screen width
            Icon(
                painter = painterResource(id = R.drawable.ic_opbook),
                contentDescription = "Book",
                modifier = Modifier
                    .size((LocalConfiguration.current.screenWidthDp * (1 / 3f)).dp)
                    .background(Color(0xFFBEBEBC), CircleShape)
                    .padding(16.dp),
                tint = Color.White
            )
            Spacer(Modifier.height(16.dp))
            // fillMaxWidth with TextAlign.Center keeps a wrapped message centered across the
            // padded width.
            Text(
                text = stringResource(R.string.personal_account_no_monthly_packages),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.colorTextSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
