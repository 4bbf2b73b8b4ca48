/*
 * Declares suspend storage calls for OpenBookLog records, looked up by deliver id or numeric id;
 * every lookup may return null.
 */
package com.ixvinix.myBook.service

import com.ixvinix.myBook.greendao.bean.OpenBookLog

interface IOpenBookLogService {

  suspend fun insert(log: OpenBookLog)
  suspend fun getOneLog(): OpenBookLog?
  suspend fun getLogByDeliverId(did:String): OpenBookLog?
  suspend fun getLogById(id:Long): OpenBookLog?
  suspend fun delete(log: OpenBookLog)
  suspend fun deleteById(id:Long)
}
