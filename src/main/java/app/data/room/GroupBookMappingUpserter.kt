/*
 * Looks up a row by service code, content group id and deliver id, inserting the mapping when none
 * exists and updating it otherwise.
 */
package app.data.room

import com.ixvinix.myBook.data.entity.GroupBookMapping

object GroupBookMappingUpserter {
    suspend fun upsert(dao: GroupBookMappingDaoImpl, mapping: GroupBookMapping) {
        val value = dao.query(
            mapping.serviceCode,
            mapping.contentGroupId,
            mapping.deliverId
        )

        value ?: dao.insert(mapping)
        value ?: return

        dao.update(mapping)
    }
}
