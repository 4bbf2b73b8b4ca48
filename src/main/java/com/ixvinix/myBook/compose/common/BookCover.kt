/*
 * Draws a clickable book card: a fixed-size cover image loaded from a URL, with a bundled drawable
 * shown while loading or on failure, and, when a name is given, a title of up to two lines beneath
 * it. Card width and cover height both come from BookDisplayUtil, so every cover has the same
 * footprint. The three previews at the end render the card with a long name, a short name and no
 * name.
 */
package com.ixvinix.myBook.compose.common

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.ixvinix.myBook.R
import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.myBook.ui.theme.BookDisplayUtil

@Composable
fun BookCover(bookName: String? = null, coverUrl: String, onClick: () -> Unit) {
    Box(contentAlignment = Alignment.Center) {
        // Remembered so the same source survives recomposition; with indication set to null, a tap
        // still calls onClick but shows no ripple or press highlight.
        val interactionSource = remember { MutableInteractionSource() }

        // The border uses the same 8.dp corner radius as the card shape so the outline follows the
        // rounded edges instead of squaring them off.
        Card(

            shape = RoundedCornerShape(8.dp),
            modifier = Modifier
                .border(
                    1.dp,
                    AppColors.homeBorder,
                    RoundedCornerShape(8.dp),

                    )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onClick()
                },
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // This column width sets the width of the whole card; the image box and the title both
            // fill it.
            Column(
                modifier = Modifier.width(BookDisplayUtil.bookWidth.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(BookDisplayUtil.bookHeight.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Crop fills the fixed box and trims whatever overflows, so covers of any
                    // aspect ratio take the same space; with a null contentDescription,
                    // accessibility services announce nothing for the image.
                    AsyncImage(
                        model = coverUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        placeholder = painterResource(id = R.drawable.img_bookcover),
                        error = painterResource(id = R.drawable.img_bookcover),
                        contentScale = ContentScale.Crop
                    )
                }

                // Without a name the card ends at the cover, so it is shorter by the 48.dp title
                // area than a named card.
                if (bookName != null) {
                    // The fixed 48.dp height reserves room for two 12.sp lines even for a short
                    // name, so named cards stay equal in height; a longer name is cut with an
                    // ellipsis after the second line.
                    Text(
                        text = bookName,
                        modifier = Modifier
                            .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                        ,
                        overflow = TextOverflow.Ellipsis,
                        fontSize = 12.sp,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun BookCoverTitle_LongBookName() {
    // The name is long enough to run past two lines, which shows the ellipsis truncation.
    BookCover(coverUrl = "https://example.com/cover.jpg", bookName = "書名書名書名書名書名書名書書名書名書名書名書名書名書", onClick = {})
}

@Preview(showBackground = true)
@Composable
fun BookCoverTitle_ShortBookName() {
    BookCover(coverUrl = "https://example.com/cover.jpg", bookName = "書名", onClick = {})
}

@Preview(showBackground = true)
@Composable
fun BookCover_noBookName() {
    BookCover( coverUrl = "https://example.com/cover.jpg", onClick = {})
}
