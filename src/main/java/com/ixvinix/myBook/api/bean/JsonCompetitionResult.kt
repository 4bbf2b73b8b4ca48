/*
 * Pairs a competition activity id with its pass flag.
 */
package com.ixvinix.mybook.api.bean

class JsonCompetitionResult {
    var caRid: Int = 0
    var isPass: Boolean = false
}
