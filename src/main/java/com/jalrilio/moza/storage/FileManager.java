/*
 * Declares FileManager in the storage package with no fields or methods.
 */
package com.jalrilio.moza.storage;

public class FileManager {

}
