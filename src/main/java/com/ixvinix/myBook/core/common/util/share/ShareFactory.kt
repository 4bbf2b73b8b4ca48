/*
 * Base for factories picking a Sharer for share info, null when none fits.
 */
package com.ixvinix.myBook.core.common.util.share

abstract class ShareFactory {
    abstract fun createShare(shareInfo: ShareInfo?): Sharer?
}
