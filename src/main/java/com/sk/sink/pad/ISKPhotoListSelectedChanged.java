/*
 * One callback telling a listener that the photo selection changed for an owner id.
 */
package com.sk.sink.pad;

public interface ISKPhotoListSelectedChanged {
	void onSelectedChange(int ownerID);
}
