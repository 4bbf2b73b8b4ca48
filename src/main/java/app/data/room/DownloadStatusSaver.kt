package app.data.room

import com.ixvinix.myBook.data.dao.DownloadInformationDao
import com.ixvinix.myBook.data.entity.DownloadInformation

object DownloadStatusSaver {

    // Updates the status of the first stored record with the same deliverId, or inserts the record if none exists.
    suspend fun saveDownloadStatus(dao: DownloadInformationDao, downloadInformation: DownloadInformation) {
        val downloadList = dao.query(downloadInformation.deliverId)
        if (downloadList.isNullOrEmpty()) {
            dao.insert(downloadInformation)
            return
        }
        // Only status is copied over; every other stored field keeps its old value.
        downloadList[0].status = downloadInformation.status
        dao.update(downloadList[0])
    }
}
