/*
 * Single-method service contract; execute takes no arguments and returns nothing.
 */
package com.ixvinix.myBook.service;

public interface IContactUsService {
    void execute();
}
