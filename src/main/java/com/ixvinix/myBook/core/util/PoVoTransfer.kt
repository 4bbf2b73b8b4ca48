/*
 * Two-way suspend conversion contract; reverse conversion returns null unless overridden.
 */
package com.ixvinix.myBook.core.util

/******************************************************
Greendao 常用
 *
 *
 *
 */
interface PoVoTransfer<P, V: Any?> {

    suspend fun poToVo(po: P): V

    suspend fun voToPo(vo: V): P? {
        return null
    }

}
