/*
 * Holds a repeated list of EntryMessage values read from a tagged byte stream, and writes them
 * back out. The stream constructor loops over tags and collects each field-1 entry into a private
 * ArrayList. Every other tag is routed into a side buffer that becomes unknownFields, and the
 * finally block freezes the list and sets unknownFields even when parsing throws. aUx computes and
 * caches the encoded size, and AuX calls it before writing. Aux caches whether every entry reports
 * itself initialized, and AUx and auX return builders seeded with an empty list.
 */
package app.wire;

import OooO.o0OO00O_2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.maps.delegate.OooO0O0_2;
import app.maps.delegate.OooO0o;
import app.maps.delegate.OooOO0_2;
import app.maps.delegate.OooOOO0_2;
import app.maps.delegate.OooOOOO_2;
import app.maps.delegate.OooO_2;
import app.maps.delegate.o00Ooo_2;
import app.maps.delegate.o0OoOo0_2;

public final class EntryListMessage extends o0OoOo0_2 {
	public static final MessageFactory PARSER = new MessageFactory(5);
	public static final EntryListMessage DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new EntryListMessage();
		// The default instance gets an empty immutable list, so the size, write and check loops
		// run zero times on it.
		DEFAULT_INSTANCE.entries = Collections.emptyList();
	}

	public List entries;
	public final OooO_2 unknownFields;
	/**
	 * -1 means not yet checked; Aux stores 1 or 0 after its first full check and returns that from
	 * then on.
	 */
	public byte memoizedIsInitialized = -1;
	/**
	 * -1 means not yet computed; aUx fills it once and reuses it, so the message must not change
	 * after its size has been taken.
	 */
	public int memoizedSerializedSize = -1;

	public EntryListMessage() {
		unknownFields = OooO_2.con;
	}

	public EntryListMessage(final EntryListBuilder builder) {
		unknownFields = builder.con_2;
	}

	public EntryListMessage(final OooOO0_2 input, final OooOOO0_2 registry) throws o00Ooo_2 {
		super();
		entries = Collections.emptyList();
		final OooO0o newOutput = new OooO0o();
		final o0OO00O_2 output = o0OO00O_2.cOn(newOutput, 1);
		// b ends the read loop; bit 0x1 of n records that entries now points at an ArrayList
		// created here rather than the shared empty list.
		boolean b = false;
		int n = 0;
		try {
			while (!b) {
				try {
					final int tag = input.CoN();
					switch (tag) {
						default:
							// For a tag not matched below, a true result from input.nul keeps the
							// loop going, while false ends parsing just as tag 0 does.
							if (input.nul(tag, output)) {
								continue;
							}
							b = true;
							continue;
						// Tag 0 ends the loop.
						case 0:
							b = true;
							continue;
						// Tag 10 is field 1 with the length-delimited wire type (1<<3 | 2); the
						// first one swaps in a new ArrayList and every later one appends to it.
						case 10:
							if ((n & 0x1) != 0x1) {
								entries = new ArrayList();
								n |= 0x1;
							}
							entries.add(input.aUX(EntryMessage.PARSER, registry));
							continue;
					}
				} catch (o00Ooo_2 ex) {
					// The partly built message travels on the exception, so a caller can keep
					// whatever was read before the failure.
					ex.con = this;
					throw ex;
				} catch (IOException ex2) {
					final o00Ooo_2 wrapped = new o00Ooo_2(ex2.getMessage());
					wrapped.con = this;
					throw wrapped;
				}
			}
		} finally {
			// Only a list created by this constructor is wrapped; the shared empty list is left as
			// it is.
			if ((n & 0x1) == 0x1) {
				entries = Collections.unmodifiableList(entries);
			}
			try {
				// An IOException here is dropped, and the inner finally still assigns
				// unknownFields, a final field that must be set on every path.
				output.coN();
			} catch (IOException ex4) {
			} finally {
				unknownFields = newOutput.aUx();
			}
		}
	}

	@Override
	public void AuX(final o0OO00O_2 cos) {
		// The returned size is unused; the call fills memoizedSerializedSize before any entry is
		// written.
		this.aUx();
		for (int i = 0; i < entries.size(); ++i) {
			cos.nul(1, (OooO0O0_2) entries.get(i));
		}
		cos.NUl(unknownFields);
	}

	@Override
	public OooOOOO_2 AUx() {
		final EntryListBuilder builder = new EntryListBuilder(0);
		builder.entries = Collections.emptyList();
		return builder;
	}

	@Override
	public boolean Aux() {
		// Example: with three entries where the second reports false, the loop stops at i = 1 and
		// 0 is cached. An empty list caches 1.
		final byte memoizedIsInitialized = this.memoizedIsInitialized;
		final boolean b = true;
		if (memoizedIsInitialized == 1) {
			return true;
		}
		if (memoizedIsInitialized == 0) {
			return false;
		}
		int i = 0;
		boolean b2;
		while (true) {
			b2 = b;
			if (i >= entries.size()) {
				break;
			}
			if (!((EntryMessage) entries.get(i)).Aux()) {
				b2 = false;
				break;
			}
			++i;
		}
		if (b2) {
			this.memoizedIsInitialized = 1;
			return true;
		}
		this.memoizedIsInitialized = 0;
		return false;
	}

	@Override
	public int aUx() {
		final int memoizedSerializedSize = this.memoizedSerializedSize;
		if (memoizedSerializedSize == -1) {
			int i = 0;
			int n = 0;
			while (i < entries.size()) {
				// Each entry's share, tag and body included, comes from o0OO00O_2.auX with field
				// number 1.
				n += o0OO00O_2.auX(1, (OooO0O0_2) entries.get(i));
				++i;
			}
			this.memoizedSerializedSize = n + unknownFields.size();
			return this.memoizedSerializedSize;
		}
		return memoizedSerializedSize;
	}

	@Override
	public OooOOOO_2 auX() {
		final EntryListBuilder builder = new EntryListBuilder(0);
		builder.entries = Collections.emptyList();
		builder.mergeFrom(this);
		return builder;
	}
}
