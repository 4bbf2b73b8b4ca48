/*
 * Declares an empty repository contract that has no members to implement.
 */
package com.ixvinix.myBook.repository

interface IBookSelectRepo {
}
