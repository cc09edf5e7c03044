/*
 * Declares an empty public class with no fields or methods.
 */
package com.calrilio;

public class Upload
{
}
