/*
 * Declares an empty class with no supertype, fields or methods.
 */
package com.pridatra;

public class RegistrationIntentService
{
}
