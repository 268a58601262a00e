/*
 * Adds a final third value to the two-value pair, set at construction.
 */
package com.mivino.lang;

public class SG3Pair<E1, E2, E3> extends SGPair<E1, E2> {

	protected final E3		three;
	
	public SG3Pair(E1 v1, E2 v2, E3 v3) {
		super(v1, v2);
		this.three = v3;
	}

	public E3 getThree() {
		return three;
	}

}
