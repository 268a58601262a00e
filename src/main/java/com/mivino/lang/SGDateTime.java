package com.mivino.lang;

/**
 * A date and time as six ints on the stream: year, month (1-12), day, hour, minute, second.
 * A new instance is all zero, meaning no date.
 */
public class SGDateTime implements SGStreamObject {

	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;

	public SGDateTime() {
	}

	@Override
	public void serializeFrom(SGByteStream is) {
		this.year = is.readInt();
		this.month = is.readInt();
		this.day = is.readInt();
		this.hour = is.readInt();
		this.minute = is.readInt();
		this.second = is.readInt();
	}

	@Override
	public void serializeTo(SGByteStream os) {
		os.writeInt(this.year);
		os.writeInt(this.month);
		os.writeInt(this.day);
		os.writeInt(this.hour);
		os.writeInt(this.minute);
		os.writeInt(this.second);
	}

}
