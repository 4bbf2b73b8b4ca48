/*
 * Stores in PropertiesModel which side-menu page and which tab were opened last, under the keys
 * latestFocusBookCase, latestFocusBookCaseTab and latesFocusStoreTab. migrateOldLatestOpen
 * rewrites values stored as Int codes into the string ids that setLatestOpen writes. A reader that
 * expects strings only sees converted values after the migration has run. setLatestOpen records a
 * drawer selection and, for some menus, the tab inside it.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.PropertiesModel

object LatestOpenUtils {
    /**
     * [OLD_MY_EBOOK_TAB] [OLD_READING_RECORD_TAB] [OLD_MY_COMIC_TAB] [OLD_MY_MAGAZINE_TAB]
     * [OLD_MONTHLY_SERVICE_TAB] [OLD_MY_BOOK_CASE_TAB] [OLD_FREE_DONATION_BOOK_CASE_TAB]
     * [OLD_SIMPLE_BOOK_STORE_SIDE_MENU] [OLD_MONTHLY_SERVICE_SIDE_MENU] [OLD_READING_RECORD_SIDE_MENU]
     * Old TabId for PropertiesModel
     */
    private const val OLD_MY_EBOOK_TAB = 0
    /**
     * A code's meaning depends on the key that holds it. For example, 0 is the reading-record tab
     * under latestFocusBookCaseTab but the ebook tab under latesFocusStoreTab.
     */
    private const val OLD_READING_RECORD_TAB = 0
    private const val OLD_MY_COMIC_TAB = 1
    private const val OLD_MY_MAGAZINE_TAB = 2
    private const val OLD_MONTHLY_SERVICE_TAB = 1
    private const val OLD_MY_BOOK_CASE_TAB = 2
    private const val OLD_FREE_DONATION_BOOK_CASE_TAB = 3
    private const val OLD_STORE_MONTHLY_SERVICE_TAB = 3
    /**
     * Side-menu codes use 100 to 103, apart from the 0 to 3 tab codes, and they are only read from
     * latestFocusBookCase.
     */
    private const val OLD_SIMPLE_BOOK_STORE_SIDE_MENU = 102
    private const val OLD_MONTHLY_SERVICE_SIDE_MENU = 101
    private const val OLD_READING_RECORD_SIDE_MENU = 100
    private const val OLD_READING_CHALLENGE_SIDE_MENU = 103


    /**
     * 將舊版以 Int 儲存的 TabID 改為 String 存進 PropertiesModel
     */
    fun migrateOldLatestOpen() {

        when {
            // Each of the three blocks runs on its own, and a key is converted only when it is
            // stored as an Int. An Int that matches none of the codes is left as it was.
            PropertiesModel.isIntValue("latestFocusBookCase") -> {
                when (PropertiesModel.getInt("latestFocusBookCase")) {

                    OLD_SIMPLE_BOOK_STORE_SIDE_MENU -> {
                        PropertiesModel.setPropertiesValue(
                            "latestFocusBookCase",
                            "simpleBookStore"
                        )
                    }

                    OLD_MONTHLY_SERVICE_SIDE_MENU -> {
                        PropertiesModel.setPropertiesValue(
                            "latestFocusBookCase",
                            "monthlyService"
                        )
                    }

                    OLD_READING_RECORD_SIDE_MENU -> {
                        PropertiesModel.setPropertiesValue(
                            "latestFocusBookCase",
                            "readingRecord"
                        )
                    }

                    OLD_READING_CHALLENGE_SIDE_MENU -> {
                        PropertiesModel.setPropertiesValue(
                            "latestFocusBookCase",
                            "readingChallenge"
                        )
                    }
                }
            }

            else -> {
            }
        }

        when {
            PropertiesModel.isIntValue("latestFocusBookCaseTab") -> {
                // Traced values: 0 becomes readingRecord, 2 becomes myBookCase, and 1 and 3 both
                // become monthlyService.
                when (PropertiesModel.getInt("latestFocusBookCaseTab")) {
                    OLD_READING_RECORD_TAB -> {
                        PropertiesModel.setPropertiesValue(
                            "latestFocusBookCaseTab",
                            "readingRecord"
                        )
                    }

                    OLD_MY_BOOK_CASE_TAB -> {
                        PropertiesModel.setPropertiesValue(
                            "latestFocusBookCaseTab",
                            "myBookCase"
                        )

                    }

                    // OLD_MONTHLY_SERVICE_TAB is 1 and OLD_STORE_MONTHLY_SERVICE_TAB is 3, so both
                    // stored codes end up as the same string.
                    OLD_MONTHLY_SERVICE_TAB, OLD_STORE_MONTHLY_SERVICE_TAB -> {
                        PropertiesModel.setPropertiesValue(
                            "latestFocusBookCaseTab",
                            "monthlyService"
                        )
                    }
                }
            }

            else -> {
            }
        }

        when {
            // This key name must match the one setLatestOpen writes for menu_store, or migrated
            // and newly written values land under different keys.
            PropertiesModel.isIntValue("latesFocusStoreTab") -> {
                when (PropertiesModel.getInt("latesFocusStoreTab")) {
                    // Here 3 (OLD_STORE_MONTHLY_SERVICE_TAB) becomes ebook along with 0. 1 becomes
                    // comic and 2 becomes magazine.
                    OLD_MY_EBOOK_TAB, OLD_STORE_MONTHLY_SERVICE_TAB -> {
                        PropertiesModel.setPropertiesValue(
                            "latesFocusStoreTab",
                            "ebook"
                        )
                    }

                    OLD_MY_COMIC_TAB -> {
                        PropertiesModel.setPropertiesValue(
                            "latesFocusStoreTab",
                            "comic"
                        )
                    }

                    OLD_MY_MAGAZINE_TAB -> {
                        PropertiesModel.setPropertiesValue(
                            "latesFocusStoreTab",
                            "magazine"
                        )
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Records the chosen drawer item as latestFocusBookCase. For the bookcase, reading-record and
     * store items it also stores tabId under that page's tab key, passing a null tabId through as
     * given. menu_challenge leaves the tab keys unchanged.
     */
    fun setLatestOpen(drawerMenuItemId: Int, tabId: String?) {
        when (drawerMenuItemId) {
            R.id.menu_challenge -> PropertiesModel.setPropertiesValue("latestFocusBookCase", "readingChallenge")
            R.id.menu_my_bookcase -> {
                PropertiesModel.setPropertiesValue("latestFocusBookCase", "monthlyService")
                PropertiesModel.setPropertiesValue(
                    "latestFocusBookCaseTab",
                    tabId
                )
            }
            R.id.menu_my_reading_record -> {
                PropertiesModel.setPropertiesValue("latestFocusBookCase", "readingRecord")
                PropertiesModel.setPropertiesValue(
                    "latestFocusBookCaseTab",
                    tabId
                )
            }
            R.id.menu_store -> {
                PropertiesModel.setPropertiesValue("latestFocusBookCase", "simpleBookStore")
                PropertiesModel.setPropertiesValue("latesFocusStoreTab", tabId)
            }
            else -> {
                // Any other menu id overwrites latestFocusBookCase and leaves both tab keys as
                // they were.
                PropertiesModel.setPropertiesValue("latestFocusBookCase", "")
            }
        }

    }

}
