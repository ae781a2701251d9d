/*
 * An empty class in the database package; it declares no fields or methods.
 */
package com.dormefen.videoclip.database;

public class EmptyDbHolder  {

}
