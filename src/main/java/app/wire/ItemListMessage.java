/*
 * Parses, sizes and writes a message with three fields: an optional int version (field 1, default
 * 6), a repeated ItemMessage list items (field 2) and a repeated int list codes (field 31). The
 * stream constructor accepts codes either one varint per tag (248) or as a single packed run
 * (250). It hands any other tag to the inherited cON together with the buffer that becomes
 * unknownFields. ProfileMessageBuilder creates and merges these messages. AuX writes fields 1, 2
 * and 31 in that order, then whatever the OooOo_2 writer emits, then the unknown fields.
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
import app.maps.delegate.OooOo_2;
import app.maps.delegate.Oooo000_2;
import app.maps.delegate.o00Ooo_2;

public final class ItemListMessage extends Oooo000_2 {
	public static final MessageFactory PARSER = new MessageFactory(4);
	public static final ItemListMessage DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new ItemListMessage();
		// The default version of 6 matches the starting value used by the stream constructor and
		// by ProfileMessageBuilder.create.
		DEFAULT_INSTANCE.version = 6;
		DEFAULT_INSTANCE.items = Collections.emptyList();
		DEFAULT_INSTANCE.codes = Collections.emptyList();
	}

	/**
	 * Bit 0x1 is set only when version was read or merged in; without it AuX and aUx skip field 1,
	 * even though version holds 6.
	 */
	public int bitField0;
	public List codes;
	public List items;
	public final OooO_2 unknownFields;
	public byte memoizedIsInitialized = -1;
	public int memoizedSerializedSize = -1;
	public int version;

	public ItemListMessage() {
		unknownFields = OooO_2.con;
	}

	public ItemListMessage(final ProfileMessageBuilder builder) {
		super(builder);
		unknownFields = builder.con_2;
	}

	public ItemListMessage(final OooOO0_2 input, final OooOOO0_2 registry) throws o00Ooo_2 {
		super();
		version = 6;
		items = Collections.emptyList();
		codes = Collections.emptyList();
		final OooO0o newOutput = new OooO0o();
		final o0OO00O_2 output = o0OO00O_2.cOn(newOutput, 1);
		int n = 0;
		// Bit 0x2 records that items was replaced by an ArrayList and bit 0x4 does the same for
		// codes; n ends the loop.
		int mutableBits = 0;
		try {
			while (n == 0) {
				try {
					final int tag = input.CoN();
					switch (tag) {
						case 0: {
							n = 1;
							break;
						}
						// Tag 8 is field 1 as a varint (1<<3 | 0).
						case 8: {
							this.bitField0 |= 0x1;
							version = input.cOn();
							break;
						}
						// Tag 18 is field 2, length-delimited (2<<3 | 2); the list is created on
						// the first occurrence.
						case 18: {
							if ((mutableBits & 0x2) != 0x2) {
								items = new ArrayList();
								mutableBits |= 0x2;
							}
							items.add(input.aUX(ItemMessage.PARSER, registry));
							break;
						}
						// Tag 248 is field 31 as a varint (31<<3 = 248), and each occurrence
						// appends one value.
						case 248: {
							if ((mutableBits & 0x4) != 0x4) {
								codes = new ArrayList();
								mutableBits |= 0x4;
							}
							codes.add(input.cOn());
							break;
						}
						case 250: {
							// packed form of field 31
							final int limit = input.AUx(input.cOn());
							// The value returned by input.AUx is handed to input.aUx once the run
							// is used up, and input.Aux() > 0 bounds reading to this run. The list
							// is created only if bytes remain, so an empty run keeps the shared
							// empty list.
							if ((mutableBits & 0x4) != 0x4 && input.Aux() > 0) {
								codes = new ArrayList();
								mutableBits |= 0x4;
							}
							while (input.Aux() > 0) {
								codes.add(input.cOn());
							}
							input.aUx(limit);
							break;
						}
						default: {
							// A false result from cON ends parsing.
							if (!this.cON(input, output, registry, tag)) {
								n = 1;
							}
							break;
						}
					}
				} catch (o00Ooo_2 ex5) {
					ex5.con = this;
					throw ex5;
				} catch (IOException ex4) {
					final o00Ooo_2 wrapped = new o00Ooo_2(ex4.getMessage());
					wrapped.con = this;
					throw wrapped;
				}
			}
		} finally {
			if ((mutableBits & 0x2) == 0x2) {
				items = Collections.unmodifiableList(items);
			}
			if ((mutableBits & 0x4) == 0x4) {
				codes = Collections.unmodifiableList(codes);
			}
			try {
				output.coN();
			} catch (IOException ex2) {
			} finally {
				unknownFields = newOutput.aUx();
			}
			// this.CoN() runs after the lists are frozen and unknownFields is set, including when
			// parsing throws.
			this.CoN();
		}
	}

	@Override
	public void AuX(final o0OO00O_2 cos) {
		this.aUx();
		final OooOo_2 writer = new OooOo_2(this);
		if ((bitField0 & 0x1) == 0x1) {
			cos.cON(1, version);
		}
		for (int i = 0; i < items.size(); ++i) {
			cos.nul(2, (OooO0O0_2) items.get(i));
		}
		for (int j = 0; j < codes.size(); ++j) {
			// Codes are always written one tag per value, even when they were read packed.
			cos.cON(31, (Integer) codes.get(j));
		}
		writer.com6(19000, cos);
		cos.NUl(unknownFields);
	}

	@Override
	public OooOOOO_2 AUx() {
		return ProfileMessageBuilder.create();
	}

	@Override
	public boolean Aux() {
		final byte memoizedIsInitialized = this.memoizedIsInitialized;
		final boolean b = true;
		if (memoizedIsInitialized == 1) {
			return true;
		}
		if (memoizedIsInitialized == 0) {
			return false;
		}
		boolean b2 = b;
		for (int i = 0; i < items.size(); ++i) {
			if (!((ItemMessage) items.get(i)).Aux()) {
				b2 = false;
				break;
			}
		}
		if (!b2) {
			this.memoizedIsInitialized = 0;
			return false;
		}
		// Items are checked first, and super.con() decides only once every item has passed.
		if (!super.con()) {
			this.memoizedIsInitialized = 0;
			return false;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public int aUx() {
		final int memoizedSerializedSize = this.memoizedSerializedSize;
		if (memoizedSerializedSize == -1) {
			final int bitField0 = this.bitField0;
			int n = 0;
			if ((bitField0 & 0x1) == 0x1) {
				n = 0 + o0OO00O_2.aUx(1, version);
			}
			int n3;
			int n2 = n3 = n;
			for (int i = 0; i < items.size(); ++i) {
				n2 = n3 + o0OO00O_2.auX(2, (OooO0O0_2) items.get(i));
				n3 = n2;
			}
			int n5;
			int n4 = n5 = n2;
			for (int j = 0; j < codes.size(); ++j) {
				n4 = n5 + o0OO00O_2.AUx((int) codes.get(j));
				n5 = n4;
			}
			// Each code's tag, 248, is above 127 and so takes two varint bytes; this adds
			// codes.size() * 2 on top of the value sizes. Con() adds the inherited part.
			this.memoizedSerializedSize = n4 + this.codes.size() * 2 + this.Con() + this.unknownFields.size();
			return this.memoizedSerializedSize;
		}
		return memoizedSerializedSize;
	}

	@Override
	public OooOOOO_2 auX() {
		final ProfileMessageBuilder create = ProfileMessageBuilder.create();
		create.mergeMessage(this);
		return (OooOOOO_2) create;
	}

	@Override
	public OooO0O0_2 aux() {
		return DEFAULT_INSTANCE;
	}
}
