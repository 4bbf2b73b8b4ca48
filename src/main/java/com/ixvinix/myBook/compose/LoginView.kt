/*
 * Draws a login prompt page, but only for the complete login state. Its layout is a 46dp white
 * title bar showing the state's main title, a centred hint below a gap, and a full-width login
 * button. The button hands clicks straight to the state's callback.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.MomoButton
import com.ixvinix.myBook.fragment.LoginFragment
import com.ixvinix.myBook.ui.theme.AppColors

/**
 * Stands in for a tab that needs login: the tab's title, a hint, and the login button.
 */
@Composable
fun LoginView(state: LoginFragment.LoginUiState) {
    // Any other state draws nothing at all, not even the gray background.
    if (state !is LoginFragment.LoginUiState.CompleteState) return
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.homeBackGroundGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(AppColors.homeBackGroundWhite),
            contentAlignment = Alignment.Center
        ) {
            // The title comes from the state, not from a string resource, so each tab can supply
            // its own.
            Text(
                text = state.mainTitle,
                color = AppColors.colorTextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // These spacers set the fixed vertical gaps: 80dp above the hint and 24dp between the hint
        // and the button.
        Spacer(modifier = Modifier.height(80.dp))
        Text(
            text = stringResource(R.string.login_app_to_use_all_function),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = AppColors.colorTextSecondary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        MomoButton(
            text = stringResource(R.string.login),
            onClick = state.onLoginBtnClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
        )
    }
}
