/*
 * Exposes the repository's annotation LiveData for one book and sends page deletions to the
 * repository inside viewModelScope, so the work stops when the ViewModel is cleared.
 */
package com.ixvinix.myBook.readingmode.pdf.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beldarex.gsiebook.lib.GSiAnnotation
import com.ixvinix.myBook.readingmode.pdf.repository.IPdfAnnotationRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfAnnotationRepo
import kotlinx.coroutines.launch

class PDFAnnotationManageFragmentViewModel(
    var deliverId: String,
    private val pdfAnnotationRepo: IPdfAnnotationRepo = PdfAnnotationRepo(deliverId)
): ViewModel() {
    val annotations: LiveData<List<GSiAnnotation>?>

    init {
        annotations = pdfAnnotationRepo.annotationLiveData
    }

    /**
     * Uses the deliverId argument rather than the constructor property, and does not refresh
     * anything itself; any list update has to come through annotationLiveData.
     */
    fun deleteAnnotation(deliverId: String, page: Int) {
        viewModelScope.launch {
            pdfAnnotationRepo.delete(deliverId, page)
        }
    }
}
