/*
 * Pairs a service code with one delivery id and its delivery date.
 */
package com.ixvinix.myBook.data.entity

data class ServiceBookMapping(var serviceCode: String, var deliverId: String, var deliverDate: String)
