/*
 * Parses, sizes and writes a message with an int version (field 1) and a nested WireMessage detail
 * (field 2), each tracked by a presence bit in bitField0. The stream constructor routes unmatched
 * tags into a buffer that becomes unknownFields. When field 2 appears more than once, it merges
 * the copies through MessageBuilder. Aux reports initialized only when both fields are present and
 * detail passes its own check, and it caches that answer. aUx caches the encoded size, and AuX
 * calls it before writing.
 */
package app.wire;

import OooO.o0OO00O_2;
import java.io.IOException;
import app.maps.delegate.OooO0o;
import app.maps.delegate.OooOO0_2;
import app.maps.delegate.OooOOO0_2;
import app.maps.delegate.OooOOOO_2;
import app.maps.delegate.OooO_2;
import app.maps.delegate.o00Ooo_2;
import app.maps.delegate.o0OoOo0_2;

public final class ProfileMessage extends o0OoOo0_2 {
	public static final MessageFactory PARSER = new MessageFactory(1);
	public static final ProfileMessage DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new ProfileMessage();
		// Defaults are version 0 and the shared WireMessage default, so detail is never null, even
		// on an empty message.
		DEFAULT_INSTANCE.version = 0;
		DEFAULT_INSTANCE.detail = WireMessage.DEFAULT_INSTANCE;
	}

	/**
	 * Bit 0x1 means version is present, bit 0x2 means detail is present.
	 */
	public int bitField0;
	public WireMessage detail;
	public final OooO_2 unknownFields;
	public byte memoizedIsInitialized = -1;
	public int memoizedSerializedSize = -1;
	public int version;

	public ProfileMessage() {
		unknownFields = OooO_2.con;
	}

	public ProfileMessage(final ProfileBuilder builder) {
		unknownFields = builder.con_2;
	}

	public ProfileMessage(final OooOO0_2 input, final OooOOO0_2 registry) throws o00Ooo_2 {
		super();
		version = 0;
		detail = WireMessage.DEFAULT_INSTANCE;
		final OooO0o newOutput = new OooO0o();
		final o0OO00O_2 output = o0OO00O_2.cOn(newOutput, 1);
		int n = 0;
		try {
			while (n == 0) {
				try {
					final int tag = input.CoN();
					switch (tag) {
						default:
							if (input.nul(tag, output)) {
								continue;
							}
							n = 1;
							continue;
						case 0:
							n = 1;
							continue;
						case 8:
							this.bitField0 |= 0x1;
							version = input.cOn();
							continue;
						case 18:
							// an already present detail is merged with the newly read one
							MessageBuilder builder = null;
							// Example: if field 2 arrives twice, the first read only sets bit 0x2.
							// The second read builds from the old detail, merges the new one into
							// it, and stores the buildPartial result.
							if ((bitField0 & 0x2) == 0x2) {
								builder = MessageBuilder.newBuilder();
								builder.mergeFrom(detail);
							}
							detail = (WireMessage) input.aUX(WireMessage.PARSER, registry);
							if (builder != null) {
								builder.mergeFrom(detail);
								detail = builder.buildPartial();
							}
							bitField0 |= 0x2;
							continue;
					}
				} catch (o00Ooo_2 e) {
					e.con = this;
					throw e;
				} catch (IOException ex) {
					final o00Ooo_2 wrapped = new o00Ooo_2(ex.getMessage());
					wrapped.con = this;
					throw wrapped;
				}
			}
		} finally {
			try {
				output.coN();
			} catch (IOException ex3) {
			} finally {
				// IOException from the flush is dropped so that the final unknownFields is still
				// assigned on every path.
				unknownFields = newOutput.aUx();
			}
		}
	}

	@Override
	public void AuX(final o0OO00O_2 cos) {
		this.aUx();
		if ((bitField0 & 0x1) == 0x1) {
			cos.cON(1, version);
		}
		if ((bitField0 & 0x2) == 0x2) {
			cos.nul(2, detail);
		}
		cos.NUl(unknownFields);
	}

	@Override
	public OooOOOO_2 AUx() {
		// The builder's detail is set to the shared default so that it starts non-null.
		final ProfileBuilder builder = new ProfileBuilder(2);
		builder.detail = WireMessage.DEFAULT_INSTANCE;
		return builder;
	}

	@Override
	public boolean Aux() {
		final byte memoizedIsInitialized = this.memoizedIsInitialized;
		if (memoizedIsInitialized == 1) {
			return true;
		}
		if (memoizedIsInitialized == 0) {
			return false;
		}
		// Both fields are treated as required: if either bit is missing, 0 is cached.
		if ((bitField0 & 0x1) != 0x1) {
			this.memoizedIsInitialized = 0;
			return false;
		}
		if ((bitField0 & 0x2) != 0x2) {
			this.memoizedIsInitialized = 0;
			return false;
		}
		if (!detail.Aux()) {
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
			int n = 0;
			if ((bitField0 & 0x1) == 0x1) {
				// An absent field adds nothing; a present one adds the size o0OO00O_2 reports for
				// its field number.
				n = 0 + o0OO00O_2.aUx(1, version);
			}
			int n2 = n;
			if ((bitField0 & 0x2) == 0x2) {
				n2 = n + o0OO00O_2.auX(2, detail);
			}
			this.memoizedSerializedSize = n2 + unknownFields.size();
			return this.memoizedSerializedSize;
		}
		return memoizedSerializedSize;
	}

	@Override
	public OooOOOO_2 auX() {
		final ProfileBuilder builder = new ProfileBuilder(2);
		builder.detail = WireMessage.DEFAULT_INSTANCE;
		builder.mergeFrom(this);
		return builder;
	}
}
