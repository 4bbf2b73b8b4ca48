/*
 * Room entity and Gson model holding all articles for one deliverId.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Entity(tableName = "completearticle")
data class CompleteArticle(
  @PrimaryKey
  var deliverId: String,
  @SerializedName("articleCategories")
  var bookArticles: ArrayList<BookArticle>?
)
