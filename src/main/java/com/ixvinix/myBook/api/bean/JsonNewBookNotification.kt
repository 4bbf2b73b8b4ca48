/*
 * Models a new-book notification response: a status and message, plus one NewBookNotification per
 * service, each listing its ContentGroups. The list fields start as empty lists rather than null.
 * Each class builds its toString from its nested values, so printing the response also prints
 * every notification and content group.
 */
package com.ixvinix.mybook.api.bean

class JsonNewBookNotification {
    var status: String? = null

    var message: String? = null

    var notifications: List<NewBookNotification> = ArrayList()

    /**
     * A content group's identity is contentGroupId alone, so two groups with the same id but
     * different names are equal.
     */
    class ContentGroup {
        var contentGroupId: String? = null
        var contentGroupName: String? = null

        constructor()
        constructor(contentGroupId: String, contentGroupName: String) {
            this.contentGroupId = contentGroupId
            this.contentGroupName = contentGroupName
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The classes must match exactly, so an instance of a subclass never equals a
            // ContentGroup.
            if (other == null || javaClass != other.javaClass) return false
            val that = other as ContentGroup
            return contentGroupId == that.contentGroupId
        }

        // Hashing needs contentGroupId to be set, because a null id throws NullPointerException
        // through !!; set it before using groups as keys or set elements.
        override fun hashCode(): Int {
            return contentGroupId!!.hashCode()
        }

        override fun toString(): String {
            return "ContentGroup{" +
                    "contentGroupId='" + contentGroupId + '\'' +
                    ", contentGroupName='" + contentGroupName + '\'' +
                    '}'
        }
    }

    class NewBookNotification {
        var serviceId: String? = null

        var serviceName: String? = null

        var isActive = false

        var isNewBookNotification = false

        var isContentGroupSubscribable = false

        var contentGroups: List<ContentGroup> = ArrayList()
        override fun toString(): String {
            return "NewBookNotification{" +
                    "serviceId='" + serviceId + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    ", isActive=" + isActive +
                    ", isNewBookNotification=" + isNewBookNotification +
                    ", isContentGroupSubscribable=" + isContentGroupSubscribable +
                    ", contentGroups=" + contentGroups +
                    '}'
        }
    }

    override fun toString(): String {
        return "JsonNewBookNotification{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", notifications=" + notifications +
                '}'
    }
}
