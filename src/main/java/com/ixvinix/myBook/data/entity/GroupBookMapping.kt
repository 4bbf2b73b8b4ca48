/*
 * Only deliverDate is nullable, so serviceCode, contentGroupId and deliverId must be supplied at
 * construction.
 */
package com.ixvinix.myBook.data.entity

data class GroupBookMapping(
    var serviceCode: String,
    var contentGroupId: String,
    var deliverId: String,
    var deliverDate: String?
)
