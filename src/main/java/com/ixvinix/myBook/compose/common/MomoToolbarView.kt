/*
 * Draws the app's top bars as composables. All three toolbars share a 65dp white row whose left
 * part shows a back icon with the previous screen's title and calls onBack when tapped.
 * MomoToolbarView centers a bold title, MomoToolbarSearchView adds a search icon, and
 * MomoToolbarSearchFieldView replaces the title with a text field whose text belongs to the
 * caller. The search field clears focus and hides the keyboard on back, on search submit and when
 * it leaves composition. GlobalSystemBarPadding insets screen content from the system bars, and
 * the previews render each bar with sample text.
 */
package com.ixvinix.myBook.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvinix.myBook.R
import com.ixvinix.myBook.ui.theme.AppColors

/**
 * Row weights of 1:2:1 give the back area and the trailing spacer a quarter each and the title the
 * middle half, so the title stays centered however long previousTitle is. For example, on a 400dp
 * screen, 400 minus the 28dp of padding leaves 372dp, which splits into 93, 186 and 93.
 */
@Composable
fun MomoToolbarView(
    previousTitle: String,
    title: String,
    onBack: () -> Unit
) {
    // zIndex(1f) draws this row above siblings that overlap it in the same parent layout.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(65.dp)
            .background(Color.White)
            .zIndex(1f)
            .padding(start = 12.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Passing indication = null turns off the ripple, and the whole left quarter, not only the
        // icon, is the tap target for onBack.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.icb_back_enabled),
                contentDescription = "返回",
                modifier = Modifier.size(16.dp),
                tint = Color.Gray
            )
            Spacer(Modifier.width(4.dp))
            // The text is held to one ellipsized line so a long previous title stays inside its
            // quarter and cannot crowd the title.
            Text(
                text = previousTitle,
                color = AppColors.colorTextSecondary,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // wrapContentWidth centers the measured text inside the half-width slot that weight(2f)
        // gives it.
        Text(
            modifier = Modifier
                .weight(2f)
                .wrapContentWidth(align = Alignment.CenterHorizontally),
            text = title,
            color = AppColors.colorTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // This empty slot balances the back area on the left, which keeps the title's slot in the
        // middle of the row.
        Spacer(Modifier.weight(1f))

    }
}

/**
 * Uses the same 1:2:1 layout as MomoToolbarView, but the search icon takes the last quarter in
 * place of the empty spacer.
 */
@Composable
fun MomoToolbarSearchView(
    previousTitle: String,
    title: String,
    onBack: () -> Unit,
    onSearch: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(65.dp)
            .background(Color.White)
            .zIndex(1f)
            .padding(start = 12.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The remembered source survives recomposition, so the clickable keeps the same
        // interaction state.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onBack
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.icb_back_enabled),
                contentDescription = "返回",
                modifier = Modifier.size(16.dp),
                tint = Color.Gray
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = previousTitle,
                color = AppColors.colorTextSecondary,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        Text(
            modifier = Modifier
                .weight(2f)
                .wrapContentWidth(align = Alignment.CenterHorizontally),
            text = title,
            color = AppColors.colorTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        val searchIconInteractionSource = remember { MutableInteractionSource() }
        // weight(1f) gives the icon the last quarter, and wrapContentWidth(Alignment.End) pushes
        // it to that slot's right edge. Because clickable comes after wrapContentWidth, onSearch
        // fires only on the aligned icon and not on the whole slot.
        Image(
            painter = painterResource(id = R.drawable.nav_search_enabled),
            contentDescription = "Search Icon",
            modifier = Modifier
                .size(18.dp)
                .weight(1f)
                .wrapContentWidth(Alignment.End)
                .clickable(
                    interactionSource = searchIconInteractionSource,
                    indication = null,
                    onClick = onSearch
                )
        )
    }
}


/**
 * The field is controlled: each keystroke is sent to searchInputListener, and it appears only once
 * the caller passes the new text back as value. The back area has no weight here, so it takes its
 * natural width and the search box fills the rest of the row.
 */
@Composable
fun MomoToolbarSearchFieldView(
    previousTitle: String,
    value: String,
    searchInputListener: (String) -> Unit,
    onBack: () -> Unit,
    onConfirm: () -> Unit
) {
    // Both are read from the composition locals, and the cleanup lambda below captures them.
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // 安全地清除焦點和隱藏鍵盤
    val safeClearFocusAndHideKeyboard = {
        try {
            // Any exception is printed and swallowed, so a failed focus or keyboard call cannot
            // stop back navigation or search.
            focusManager.clearFocus()
            softwareKeyboardController?.hide()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 在這個組件被移除時清除焦點
    DisposableEffect(Unit) {
        // The Unit key keeps the effect from restarting on recomposition, so this cleanup runs
        // once, when the bar is removed.
        onDispose {
            safeClearFocusAndHideKeyboard()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(65.dp)
            .background(Color.White)
            .zIndex(1f)
            .padding(start = 12.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // This row has no weight, so its width is only the icon, the gap and the previous title.
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        // 先清除焦點，然後再返回
                        safeClearFocusAndHideKeyboard()
                        onBack()
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.icb_back_enabled),
                contentDescription = "返回",
                modifier = Modifier.size(16.dp),
                tint = Color.Gray
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = previousTitle,
                color = AppColors.colorTextSecondary,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        val searchBarInteractionSource = remember { MutableInteractionSource() }
        // The same source is passed to the BasicTextField below, so focus changes in the field
        // recompose the border and icon colors.
        val isFocused by searchBarInteractionSource.collectIsFocusedAsState()

        // When focused, both the stroke and the icon tint use color_primary_main. When unfocused,
        // the stroke uses color_stroke_01 and the tint uses color_text_secondary.
        val strokeColor = if (isFocused) colorResource(R.color.color_primary_main) else colorResource(R.color.color_stroke_01)
        val tintColor = if (isFocused) colorResource(R.color.color_primary_main) else colorResource(R.color.color_text_secondary)

        // RoundedCornerShape(50) means 50 percent corners, which on a 30dp height gives a 15dp
        // radius and a pill outline.
        Box(
            modifier = Modifier
                .height(30.dp)
                .weight(1f)
                .padding(start = 16.dp)
                .border(1.dp, strokeColor, RoundedCornerShape(50)),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.nav_search_enabled),
                    contentDescription = "搜尋",
                    modifier = Modifier.size(12.dp),
                    tint = tintColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder shares the Box with the field and is drawn beneath it only
                    // while value is empty, so it disappears on the first character.
                    if (value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.search_default_text),
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                    }
                    BasicTextField(
                        value = value,
                        onValueChange = { newText ->
                            try {
                                // If the caller does not feed newText back as value, the field
                                // keeps showing its old text.
                                searchInputListener(newText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(
                            color = colorResource(R.color.color_text_primary),
                            fontSize = 14.sp
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = {
                            try {
                                // A blank query such as "  " does nothing and leaves the keyboard
                                // open. Otherwise focus is cleared first, then onConfirm runs
                                // while the caller still holds the query, and only then is the
                                // text reset to empty.
                                if (value.isNotBlank()) {
                                    // 先清除焦點
                                    safeClearFocusAndHideKeyboard()
                                    onConfirm()
                                    searchInputListener("")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }),
                        singleLine = true,
                        interactionSource = searchBarInteractionSource
                    )
                }
                // The clear button appears only while there is text. Tapping it empties the value
                // but does not clear focus, so the keyboard stays up.
                if (value.isNotEmpty()) {
                    Spacer(Modifier.width(4.dp))
                    // size(20.dp) followed by padding(4.dp) leaves 12dp for the icon to draw in.
                    Icon(
                        painter = painterResource(R.drawable.icb_close_enabled_16),
                        contentDescription = "清除",
                        modifier = Modifier
                            .size(20.dp)
                            .padding(4.dp)
                            .clickable { searchInputListener("") }
                    )
                }
            }
        }
    }
}

/**
 * Fills the screen and pads content by the system bar insets, so callers do not need to apply
 * those insets themselves.
 */
@Composable
fun GlobalSystemBarPadding(content: @Composable () -> Unit) {
    Column(modifier = Modifier
        .fillMaxSize() // 確保Column填滿螢幕
        .systemBarsPadding()
    ) {
        content()
    }
}

@Preview(
    showBackground = true,
    name = "導航列預覽"
)
@Composable
fun PreviewActionBar() {
    // Renders the plain bar with sample Chinese titles and a no-op back action.
    MomoToolbarView(
        previousTitle = "個人賬戶",
        title = "我的使用資格",
        onBack = {}
    )
}



@Preview(
    showBackground = true,
    name = "導航列搜尋預覽"
)
@Composable
fun PreviewActionSearchBar() {
    // Renders the search-icon variant with the same sample titles and no-op actions.
    MomoToolbarSearchView(
        previousTitle = "個人賬戶",
        title = "我的使用資格",
        onBack = {},
        onSearch = {}
    )
}

@Preview(name = "搜尋框 - 未激活", showBackground = true)
@Composable
fun PreviewSearchFieldBar() {
    // A non-empty value shows the clear button and hides the placeholder. Nothing is focused in
    // the preview, so the border uses the unfocused color.
    MomoToolbarSearchFieldView(
        previousTitle = "選書專區",
        value = "書名",
        searchInputListener = {},
        onBack = {},
        onConfirm = {},
    )
}
