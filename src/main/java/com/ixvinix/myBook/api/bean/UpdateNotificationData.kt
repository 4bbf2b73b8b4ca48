package com.ixvinix.mybook.api.bean

data class UpdateNotificationData(
    val updatedCount: Int
)
