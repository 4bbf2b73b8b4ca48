package com.ixvinix.mybook.api.bean

/**
 * Answer of user/activities. No caller reads a member of it.
 */
class JsonCompetitionResultParent
