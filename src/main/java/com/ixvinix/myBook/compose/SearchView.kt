/*
 * Builds a Compose search screen with a search field toolbar above two side-by-side suggestion
 * columns: hot searches on the left, recent searches on the right. The typed keyword lives only in
 * SearchView's local state. The toolbar updates it, and confirming hands it to onSearchBook.
 * Tapping a suggestion hands over that suggestion's text instead and leaves the field untouched.
 * SuggestionList draws a heading and a lazy column of SuggestionItem rows, plus an optional clear
 * row. The item rows and the clear row both get their click and ripple from the rippleClickable
 * modifier at the end.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.MomoToolbarSearchFieldView

@Composable
fun SearchView(
    recentList: List<String> = listOf(),
    hotList: List<String> = listOf(),
    onBackPressed: () -> Unit,
    onSearchBook: (keyword: String) -> Unit,
    onClearRecentListClick: () -> Unit,

) {
    // The text is held with remember, not rememberSaveable, so it survives recomposition but
    // starts empty again whenever SearchView re-enters composition.
    var inputText by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    // onConfirm passes inputText exactly as typed; an empty or blank keyword is forwarded without
    // any check here.
    Scaffold(
        topBar = {
            MomoToolbarSearchFieldView(
                previousTitle = stringResource(R.string.home_title),
                value = inputText,
                searchInputListener = { inputText = it },
                onBack = { onBackPressed.invoke() },
                onConfirm = { onSearchBook.invoke(inputText) },
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .background(colorResource(R.color.home_view_bg2))
                .fillMaxSize()
                .padding(innerPadding)
                .pointerInput(Unit) {
                    // The pointerInput key is Unit, so the tap detector is installed once and
                    // keeps the focusManager captured on first composition. A tap on blank screen
                    // area clears focus from the search field.
                    detectTapGestures { focusManager.clearFocus() }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both child columns use weight 1f, so each gets half the row width. Only the outer
            // edges get 16 dp of padding, leaving the two lists touching in the middle.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A hot suggestion tap searches at once with its own text; inputText is not
                    // set to it, so the field still shows what was typed.
                    SuggestionList(
                        title = stringResource(R.string.hot_search),
                        list = hotList,
                        onItemClick = {
                            onSearchBook.invoke(it)
                        }
                    )
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only this list turns on the clear row, and its click goes straight to
                    // onClearRecentListClick.
                    SuggestionList(
                        title = stringResource(R.string.recent_search),
                        list = recentList,
                        showClear = true,
                        onItemClick = { onSearchBook.invoke(it) },
                        onClearClick = { onClearRecentListClick.invoke() }
                    )
                }
            }
        }
    }
}

/**
 * Renders a centered title, then the items, then an optional clear row. Passing null for list
 * shows the title alone.
 */
@Composable
fun SuggestionList(
    title: String,
    list: List<String>? = listOf(),
    showClear: Boolean = false,
    onItemClick: (String) -> Unit,
    onClearClick: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 24.dp),
            text = title,
            color = colorResource(id = R.color.color_text_secondary),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )

        // A null list skips both the items and the clear row, so showClear has no effect then. An
        // empty list still shows the clear row beneath the title.
        if (list != null) {
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each row captures its own string, so a click reports that row's text. For
                // example, tapping the second item of ["Book 1", "Book 2"] calls onItemClick("Book
                // 2").
                items(list) {
                    SuggestionItem(
                        text = it,
                        onClick = { onItemClick.invoke(it) }
                    )
                }
            }

            if (showClear) {
                // rippleClickable comes before padding, so the 12 dp vertical padding is part of
                // the tappable area. With showClear true but onClearClick null, a tap shows the
                // ripple and does nothing else.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .rippleClickable(onClick = { onClearClick?.invoke() })
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.nav_icb_delete_enabled),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 4.dp),
                        tint = colorResource(id = R.color.color_text_secondary)
                    )
                    Text(
                        text = stringResource(R.string.clear_search),
                        color = colorResource(id = R.color.color_text_secondary),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
fun SuggestionItem(
    text: String,
    onClick: () -> Unit
) {
    // clip is applied before rippleClickable so the ripple stays inside the 8 dp rounded corners.
    // Long suggestions wrap to at most two lines and are then cut off with an ellipsis.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .rippleClickable(onClick = onClick)
            .padding(vertical = 12.dp),
        text = text,
        color = colorResource(id = R.color.color_text_primary),
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewSearch() {
    // The same three-item list feeds both columns, and every callback is a no-op.
    val list = listOf("Book 1", "Book 2", "Book 3")
    SearchView(recentList = list,
        hotList = list,
        onBackPressed = {},
        onSearchBook = {},
        onClearRecentListClick = {}
    )
}

// Clickable with a ripple indication and a remembered interaction source.
fun Modifier.rippleClickable(
    onClick: () -> Unit,
    bounded: Boolean = true,
    rippleColor: Color = Color.Unspecified
): Modifier = composed {
    // Wrapping in composed lets remember run per modified element, so each element keeps its own
    // MutableInteractionSource across recompositions. The default Color.Unspecified makes the
    // ripple take its color from the surrounding content color.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(bounded = bounded, color = rippleColor),
        onClick = onClick
    )
}
