/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.sytanor.mtpatent.entity;

public class DemoInfo {

}
