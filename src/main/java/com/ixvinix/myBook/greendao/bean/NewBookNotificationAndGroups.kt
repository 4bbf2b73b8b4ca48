/*
 * Pairs one notification setting with its content groups; both start null until assigned.
 */
package com.ixvinix.myBook.greendao.bean

class NewBookNotificationAndGroups {

    var newBookNotification: NewBookNotification? = null

    var groups: List<NewBookNotificationGroup>? = null

}
