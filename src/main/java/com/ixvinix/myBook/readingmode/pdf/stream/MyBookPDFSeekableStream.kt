/*
 * Lets MuPDF read a ContentInputStream as a seekable source, deriving the position as total size
 * minus bytes still available and seeking with the stream's mark, reset and skip.
 */
package com.ixvinix.myBook.readingmode.pdf.stream

import com.artifex.mupdf.fitz.SeekableInputStream
import com.beldarex.sa.io.contentstream.ContentInputStream

/**
 * mybook pdf 可定位串流
 */
class MyBookPDFSeekableStream(
    private var inStream: ContentInputStream,
) : SeekableInputStream {
    /**
     * 取得當前位置
     */
    override fun position(): Long = inStream.size() - inStream.available()

    /**
     * 定位
     * @param offset 距離
     * @param whence 從哪裡開始移動
     */
    override fun seek(
        offset: Long,
        whence: Int,
    ): Long {
        when (whence) {
            0 -> {
                // 移動到指定位置
                inStream.reset()
                // Absolute seeks rewind with reset, mark that spot again and skip forward, so they
                // rely on the mark sitting at the stream start.
                inStream.mark(0)
                inStream.skip(offset)
            }
            1 -> {
                // 從當前位置移動
                inStream.skip(offset)
            }
            2 -> {
                // 從結束位置移動
                inStream.reset()
                inStream.mark(0)
                // An offset from the end is usually negative: size 1000 and offset -100 skip 900
                // bytes, giving position 900.
                inStream.skip(inStream.size() + offset)
            }
        }
        return inStream.size() - inStream.available()
    }

    override fun read(buffer: ByteArray?): Int = inStream.read(buffer)
}
