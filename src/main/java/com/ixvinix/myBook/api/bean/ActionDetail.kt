/*
 * Describes an action with its code, type, forward target, start and end dates, available and
 * total quantity and amount, and a validity flag.
 */
package com.ixvinix.mybook.api.bean

data class ActionDetail(
    val actionName: String,
    val actionType: String,
    val actionCode: String,
    val forward: Forward,
    val actionStartDate: String,
    val actionEndDate: String,
    val availableQuantity: Int,
    val totalQuantity: Int,
    val availableAmount: Double,
    val totalAmount: Double,
    val valid: Boolean
)
