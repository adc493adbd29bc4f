/*
 * Declares the IDatabase interface in the storage package with no methods.
 */
package com.jalrilio.moza.storage;

public interface IDatabase {

}
