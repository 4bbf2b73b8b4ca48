/*
 * Provides a static extension on the mapping DAO implementation that reconciles a batch of monthly
 * service video mappings against stored rows. Each entry gets its own lookup, then an insert or an
 * update, with no transaction around the batch.
 */
package app.data.room

import com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping

abstract class MonthlyServiceVideoMappingWriter {
    companion object {
        // Inserts unknown mappings and updates known ones; entries lacking a service code or video id are skipped.
        @JvmStatic
        fun MonthlyServiceVideoMappingDaoImpl.upsertMappings(mappings: Iterable<MonthlyServiceVideoMapping>) {
            // The sequence is lazy, so each entry is filtered, looked up and written before the
            // next one is read.
            mappings
                .asSequence()
                .filter { mapping ->
                    mapping.serviceCode != null && mapping.videoId != null
                }.forEach { mapping ->
                    val serviceCode = mapping.serviceCode!!
                    // The filter above has already excluded null values for both fields.
                    val videoId = mapping.videoId!!
                    val mappingFromDb = getMappingsByServiceCodeAndVideoId(serviceCode, videoId)

                    if (mappingFromDb == null) {
                        insertMapping(mapping)
                    } else {
                        // Only the two key fields are reassigned, and they equal the values used
                        // for the lookup, so any other fields of the stored row keep their stored
                        // values.
                        with(mappingFromDb) {
                            mappingFromDb.serviceCode = mapping.serviceCode
                            mappingFromDb.videoId = mapping.videoId
                        }
                        updateMapping(mappingFromDb)
                    }
                }
        }
    }
}
