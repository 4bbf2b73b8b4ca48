/*
 * Exposes Android color resources to Compose as Color values through composable getters. Each
 * getter resolves its resource against LocalContext.current when it is read, so it can only be
 * used inside composition. Nothing is cached, and every read calls ContextCompat.getColor again.
 */
package com.ixvinix.myBook.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.ixvinix.myBook.R

object AppColors {
    val colorAccent: Color
        /**
         * ContextCompat.getColor returns a packed ARGB Int, which the Color(Int) constructor turns
         * into a Compose Color. Every getter below follows this same pattern.
         */
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_primary_main))
    val colorBackgroundPaper: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_background_paper))
    val colorTextSecondary: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_text_secondary))
    val colorTextPrimary: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_text_primary))
    val colorGrey900: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_grey_900))
    val homeBorder: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_stroke_01))
    val homeText: Color
        /**
         * This resolves the same resource as colorTextSecondary, so both change together if that
         * resource changes.
         */
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_text_secondary))
    val homeBackGroundGray: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.home_view_bg2))
    val homeBackGroundWhite: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.home_view_bg1))
    val badgeBackground: Color
        /**
         * This uses the same resource as red below.
         */
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.red))
    val badgeText: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.home_view_subtitle))
    val downloadProgressBg: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.home_view_download_progress_bg))
    val downloadMask: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.home_view_download_mask))
    val red: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.red))
    val dividerLine1: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.color_divider_01))
    val dividerLine2: Color
        @Composable get() = Color(ContextCompat.getColor(LocalContext.current, R.color.divider_line2))
}
