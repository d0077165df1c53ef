/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvetro.mytalkingjimmy.jz;

public class jiangzao {

}
