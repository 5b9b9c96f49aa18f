/*
 * Declares an empty utility class with no fields or methods.
 */
package com.jy.makef.utils;

public class EtUtils {
}
