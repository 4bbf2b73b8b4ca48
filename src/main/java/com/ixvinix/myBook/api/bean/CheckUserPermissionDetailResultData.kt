/*
 * Immutable value that pairs a MomoSSoEntity with an ActionDetail as one result payload.
 */
package com.ixvinix.mybook.api.bean

data class CheckUserPermissionDetailResultData(val momoSSoEntity: MomoSSoEntity, val actionDetail: ActionDetail)
