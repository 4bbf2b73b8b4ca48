/*
 * Base for share actions; each subclass decides how to share the given, possibly null, info.
 */
package com.ixvinix.myBook.core.common.util.share

abstract class Sharer {
    abstract fun share(shareInfo: ShareInfo?)
}
