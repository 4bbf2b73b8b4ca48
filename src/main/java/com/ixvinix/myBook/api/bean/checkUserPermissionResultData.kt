package com.ixvinix.mybook.api.bean

data class checkUserPermissionResultData(

    val momoSSoEntity : MomoSSoEntity,

    val campaignGroupName: String,

    val actionDetails: List<ActionDetail>
)
