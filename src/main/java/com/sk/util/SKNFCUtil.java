package com.sk.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Parcelable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Reads the text that a tag's NDEF records carry. The main screens turn on foreground dispatch with
 * FILTERS and TECHLISTS and pass every new intent to readFromTag.
 */
public class SKNFCUtil {

	public static final IntentFilter[] FILTERS;
	/**
	 * Each tech sits in its own row, so a tag matches when it supports any one of them.
	 */
	public static final String[][] TECHLISTS = {
			{Ndef.class.getName()},
			{NfcA.class.getName()},
			{NfcB.class.getName()},
			{NfcF.class.getName()},
			{NfcV.class.getName()},
			{IsoDep.class.getName()},
			{MifareClassic.class.getName()},
			{MifareUltralight.class.getName()}
	};

	static {
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			ndef.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			SKLogger.e(SKNFCUtil.class, "bad NDEF filter type");
		}
		FILTERS = new IntentFilter[]{
				ndef,
				new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
				new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
		};
	}

	private static final String[] NFC_ACTIONS = {
			NfcAdapter.ACTION_NDEF_DISCOVERED,
			NfcAdapter.ACTION_TECH_DISCOVERED,
			NfcAdapter.ACTION_TAG_DISCOVERED
	};

	/**
	 * Text of the NDEF records of the tag in intent, records joined in order; null when the intent
	 * carries no tag or the tag holds no NDEF data. With checkAction, an intent whose action is
	 * not an NFC discovery gives null at once (the main screens also get push intents here).
	 */
	public static String readFromTag(Intent intent, boolean checkAction) {
		if (intent == null) {
			return null;
		}
		// An intent with no action is not in the list and also gives null.
		if (checkAction && !Arrays.asList(NFC_ACTIONS).contains(intent.getAction())) {
			return null;
		}
		NdefMessage[] messages = null;
		// Messages that come with the intent are used first; the tag is read live only when there
		// are none.
		Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (raw != null && raw.length > 0) {
			messages = new NdefMessage[raw.length];
			for (int i = 0; i < raw.length; i++) {
				messages[i] = (NdefMessage) raw[i];
			}
		} else {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			NdefMessage message = tag == null ? null : readNdef(tag);
			if (message != null) {
				messages = new NdefMessage[]{message};
			}
		}
		if (messages == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (NdefMessage message : messages) {
			// A null entry is skipped so the remaining messages are still read.
			if (message == null) {
				continue;
			}
			for (NdefRecord record : message.getRecords()) {
				String text = recordText(record);
				if (text != null) {
					sb.append(text);
				}
			}
		}
		SKLogger.d(SKNFCUtil.class, "readFromTag: " + sb);
		// An empty result is reported as null, the same as having no tag at all.
		return sb.length() > 0 ? sb.toString() : null;
	}

	private static NdefMessage readNdef(Tag tag) {
		Ndef ndef = Ndef.get(tag);
		if (ndef == null) {
			return null;
		}
		try {
			// connect does I/O and fails when the tag leaves the field; each failure is logged and
			// gives null.
			ndef.connect();
			return ndef.getNdefMessage();
		} catch (IOException e) {
			SKLogger.e(SKNFCUtil.class, "readNdef failed: " + e);
		} catch (FormatException e) {
			SKLogger.e(SKNFCUtil.class, "readNdef bad format: " + e);
		} finally {
			// The finally block also runs after a successful return, so the tag is closed either
			// way.
			try {
				ndef.close();
			} catch (IOException e) {
				// the tag is gone
			}
		}
		return null;
	}

	/** Text of a well-known text record (without its language code), a URI, or else the payload as UTF-8. */
	private static String recordText(NdefRecord record) {
		byte[] payload = record.getPayload();
		if (payload == null || payload.length == 0) {
			return null;
		}
		if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
				&& Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
			// Status byte: bit 7 picks UTF-16 over UTF-8, and the low six bits give the language
			// code length.
			int status = payload[0] & 0xFF;
			int languageLength = status & 0x3F;
			Charset charset = Charset.forName((status & 0x80) == 0 ? "UTF-8" : "UTF-16");
			// For example, status 0x02 with "en" puts the text at byte 3.
			int start = 1 + languageLength;
			// A language length beyond the payload gives null instead of an exception; an exactly
			// full payload gives "".
			if (start > payload.length) {
				return null;
			}
			return new String(payload, start, payload.length - start, charset);
		}
		// A URI or absolute-URI record is returned as its URI text.
		if (record.toUri() != null) {
			return record.toUri().toString();
		}
		// Any other record is read as UTF-8.
		return new String(payload, Charset.forName("UTF-8"));
	}
}
