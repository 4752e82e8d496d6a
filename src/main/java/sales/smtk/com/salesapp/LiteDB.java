/*
 * Declares an empty class with no fields or methods.
 */
package sales.smtk.com.salesapp;

public class LiteDB {}
