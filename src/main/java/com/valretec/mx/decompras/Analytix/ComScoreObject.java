/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.valretec.mx.decompras.Analytix;

public class ComScoreObject {
}
