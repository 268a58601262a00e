/*
 * Wraps one boolean that can be written to and read back from a byte stream, and is compared by
 * value.
 */
package com.mivino.lang;

public class SGBool implements SGStreamObject {

	private boolean value = false;

	public SGBool() {
		this.value = false;
	}
	
	public SGBool(boolean v) {
		this.value = v;
	}

	public boolean valueOfBool() {
		return this.value;
	}

	public byte valueOfByte() {
		// Maps true to 1 and false to 0.
		return (byte)(this.value ? 1 : 0);
	}

	@Override
	public void serializeFrom(SGByteStream is) {
		this.value = is.readBool();
	}

	@Override
	public void serializeTo(SGByteStream os) {
		os.writeBool(this.value);
	}

	@Override
	public boolean equals(Object obj) {
		// check this->value == obj->value
		return (obj instanceof SGBool) && ((SGBool)obj).valueOfBool() == this.value; 
	}

	@Override
	public int hashCode() {
		// These are the same constants Boolean.hashCode uses, so the hashes match a boxed Boolean.
		return this.value ? 1231 : 1237; 
	}
	
	@Override
	public String toString() {
		return Boolean.toString(this.value);
	}
	
}
