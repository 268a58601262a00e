/*
 * Adds a final fourth value on top of the three-value pair, set at construction.
 */
package com.mivino.lang;

public class SG4Pair<E1, E2, E3, E4> extends SG3Pair<E1, E2, E3> {

	protected final E4		four;
	
	public SG4Pair(E1 v1, E2 v2, E3 v3, E4 v4) {
		super(v1, v2, v3);
		this.four = v4;
	}

	public E4 getFour() {
		return four;
	}

}
