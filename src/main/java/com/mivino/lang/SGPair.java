/*
 * Holds two values of any types, fixed at construction.
 */
package com.mivino.lang;

public class SGPair<E1, E2> {

	protected final E1		one;
	protected final E2		two;
	
	public SGPair(E1 v1, E2 v2) {
		this.one = v1;
		this.two = v2;
	}

}
