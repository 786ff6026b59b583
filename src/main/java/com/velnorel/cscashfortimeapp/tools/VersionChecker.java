/*
 * An empty class with no fields, constructors or methods.
 */
package com.velnorel.cscashfortimeapp.tools;

public class VersionChecker {
}
