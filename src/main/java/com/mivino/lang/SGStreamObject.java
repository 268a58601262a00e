/*
 * Lets a type read or write itself on an SGByteStream.
 */
package com.mivino.lang;

public interface SGStreamObject {

	void serializeFrom(SGByteStream is);

	void serializeTo(SGByteStream os);

}
