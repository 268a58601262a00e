// Stand-in for the Xintong PAD UHF SDK (uhf.api, not served by any registry): the firmware version, filled in by command 0x0B.
package uhf.api;

public class Ware {
	public int major_version;
	public int minor_version;
	public int revision_version;

	public Ware(int cmd, int major, int minor, int revision) {
		this.major_version = major;
		this.minor_version = minor;
		this.revision_version = revision;
	}
}
