/*
 * Declares an empty class with no fields or methods.
 */
package com.liu.util.t;

public class RoundImageView1{

}
