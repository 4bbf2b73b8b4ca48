/*
 * Shows a book search screen whose toolbar field keeps the typed keyword in local state;
 * confirming passes that keyword to onSearchBook, and back calls onBackPressed. The body is a
 * column with a centered hint, and tapping anywhere in it clears focus from the search field. A
 * preview renders the screen with no-op callbacks.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.MomoToolbarSearchFieldView

@Composable
fun BookSelectionSearchView(
    onBackPressed: () -> Unit,
    onSearchBook: (keyword: String) -> Unit,
) {
    // Starts empty and survives recomposition, so confirming before typing anything passes an
    // empty string to onSearchBook.
    var inputText by remember { mutableStateOf("") }
    // Read here in the composable scope because the pointerInput lambda below is not composable
    // and cannot read a CompositionLocal itself.
    val focusManager = LocalFocusManager.current
    Scaffold(
        topBar = {
            MomoToolbarSearchFieldView(
                previousTitle = stringResource(R.string.book_selection_title),
                value = inputText,
                searchInputListener = { inputText = it },
                onBack = { onBackPressed() },
                onConfirm = { onSearchBook(inputText) }
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.home_view_bg2))
                    .fillMaxSize()
                    .padding(innerPadding)
                    .pointerInput(Unit) {
                        // The Unit key means the tap detector is installed once and not restarted
                        // when the column recomposes.
                        detectTapGestures(onTap = { focusManager.clearFocus() })
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The per-child align below centers only this hint, overriding the column's Start
                // alignment.
                Text(
                    text = stringResource(R.string.book_selection_view_hint),
                    modifier = Modifier
                        .padding(top = 56.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                    color = colorResource(R.color.color_text_secondary),
                    fontSize = 16.sp
                )
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewBookSelectionSearch() {
    // Empty lambdas let the preview draw the layout without any navigation or search behind it.
    BookSelectionSearchView(
        onBackPressed = {},
        onSearchBook = {}
    )
}
