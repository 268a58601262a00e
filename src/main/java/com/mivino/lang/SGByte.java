/*
 * Wraps one byte that is read from and written to a byte stream, and is compared by value.
 */
package com.mivino.lang;

public class SGByte implements SGStreamObject {

	private byte value = 0;

	public SGByte() {
		this.value = 0;
	}
	
	public SGByte(byte v) {
		this.value = v;
	}

	public byte valueOfByte() {
		return this.value;
	}

	@Override
	public void serializeFrom(SGByteStream is) {
		// Overwrites the current value in place.
		this.value = is.readByte();
	}

	@Override
	public void serializeTo(SGByteStream os) {
		os.writeByte(this.value);
	}

	@Override
	public boolean equals(Object obj) {
		// check this->value == obj->value
		return (obj instanceof SGByte) && ((SGByte)obj).valueOfByte() == this.value; 
	}

	@Override
	public int hashCode() {
		// The byte is sign-extended, so hashes run from -128 to 127.
		return this.value; 
	}
	
	@Override
	public String toString() {
		return Byte.toString(this.value);
	}
	

}
