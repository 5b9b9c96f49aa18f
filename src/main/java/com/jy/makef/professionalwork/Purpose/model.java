/*
 * Declares an empty class with no fields or methods.
 */
package com.jy.makef.professionalwork.Purpose;

public class model {
}
