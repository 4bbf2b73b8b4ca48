package com.ixvinix.mybook.api.bean

/**
 * Answer of activities. No caller reads a member of it.
 */
class JsonReadingCompetition
