/*
 * Accumulates version, items and codes and turns them into an ItemListMessage. create gives the
 * starting state: version 6 and both lists set to the shared empty list. mergeMessage copies
 * fields in, and buildPartial hands the current lists to a new message after freezing any list
 * this builder owns. Bits 0x2 and 0x4 of bitField0 mark that items or codes is a private mutable
 * list; without the bit, the list may be shared and is copied before anything is added. aUx builds
 * and throws if the result fails its check, and AUx parses a stream and merges even a partial
 * result.
 */
package app.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.maps.delegate.OooOO0_2;
import app.maps.delegate.OooOOO0_2;
import app.maps.delegate.OooOOOO_2;
import app.maps.delegate.OooO0O0_2;
import app.maps.delegate.OooOo00_2;
import app.maps.delegate.o00Ooo_2;
import app.maps.delegate.o0OoOo0_2;

public final class ProfileMessageBuilder extends OooOo00_2 {
	public int bitField0;
	public List codes;
	public List items;
	public int version;

	public ProfileMessageBuilder() {
	}

	public static ProfileMessageBuilder create() {
		final ProfileMessageBuilder profileMessageBuilder = new ProfileMessageBuilder();
		profileMessageBuilder.version = 6;
		// Sharing one immutable empty list is fine here because bits 0x2 and 0x4 are clear, so
		// mergeMessage replaces or copies a list before adding to it.
		profileMessageBuilder.codes = (profileMessageBuilder.items = Collections.EMPTY_LIST);
		return profileMessageBuilder;
	}

	public final ItemListMessage buildPartial() {
		final ItemListMessage itemListMessage = new ItemListMessage(this);
		int bitField0 = this.bitField0;
		// Only the version presence bit carries over to the message; bits 0x2 and 0x4 are
		// ownership marks used by this builder alone.
		int n = 1;
		if ((bitField0 & 0x1) != 0x1) {
			n = 0;
		}
		itemListMessage.version = version;
		if ((this.bitField0 & 0x2) == 0x2) {
			// Clearing the bit after freezing makes a later merge copy the list instead of
			// changing the one the built message now holds.
			items = Collections.unmodifiableList(items);
			this.bitField0 &= 0xFFFFFFFD;
		}
		itemListMessage.items = items;
		if ((this.bitField0 & 0x4) == 0x4) {
			codes = Collections.unmodifiableList(codes);
			this.bitField0 &= 0xFFFFFFFB;
		}
		itemListMessage.codes = codes;
		itemListMessage.bitField0 = n;
		return itemListMessage;
	}

	@Override
	public final OooO0O0_2 aUx() {
		final ItemListMessage itemListMessage = buildPartial();
		// A failed check means some item, or the superclass check inside ItemListMessage.Aux,
		// returned false.
		if (!itemListMessage.Aux()) {
			throw new c0.Oooo000_2();
		}
		return itemListMessage;
	}

	@Override
	public final OooOOOO_2 AUx(final OooOO0_2 input, final OooOOO0_2 registry) throws o00Ooo_2 {
		ItemListMessage itemListMessage = null;
		try {
			itemListMessage = new ItemListMessage(input, registry);
		} catch (o00Ooo_2 e) {
			// keep what was read before the failure
			itemListMessage = (ItemListMessage) e.con;
			throw e;
		} finally {
			// The null check covers failures other than o00Ooo_2, where itemListMessage was never
			// assigned.
			if (itemListMessage != null) {
				mergeMessage(itemListMessage);
			}
		}
		return this;
	}

	@Override
	public final OooOOOO_2 auX(final o0OoOo0_2 message) {
		mergeMessage((ItemListMessage) message);
		return this;
	}

	@Override
	public final Object clone() {
		final ProfileMessageBuilder copy = create();
		// The clone goes through buildPartial, which freezes the lists and clears the ownership
		// bits, so both builders copy a list before adding to it.
		copy.mergeMessage(buildPartial());
		return copy;
	}

	public final void mergeMessage(final ItemListMessage itemListMessage) {
		// Merging the default instance would add nothing, so it returns at once.
		if (itemListMessage == ItemListMessage.DEFAULT_INSTANCE) {
			return;
		}
		if ((itemListMessage.bitField0 & 0x1) == 0x1) {
			final int version = itemListMessage.version;
			bitField0 |= 0x1;
			this.version = version;
		}
		if (!itemListMessage.items.isEmpty()) {
			// Example: an empty builder merging 3 items takes the message's list as is and clears
			// 0x2. Merging 2 more items then copies it into a new ArrayList, sets 0x2 and ends
			// with 5 items.
			if (items.isEmpty()) {
				items = itemListMessage.items;
				bitField0 &= 0xFFFFFFFD;
			} else {
				if ((bitField0 & 0x2) != 0x2) {
					items = new ArrayList(items);
					bitField0 |= 0x2;
				}
				items.addAll(itemListMessage.items);
			}
		}
		if (!itemListMessage.codes.isEmpty()) {
			if (codes.isEmpty()) {
				codes = itemListMessage.codes;
				bitField0 &= 0xFFFFFFFB;
			} else {
				if ((bitField0 & 0x4) != 0x4) {
					codes = new ArrayList(codes);
					bitField0 |= 0x4;
				}
				codes.addAll(itemListMessage.codes);
			}
		}
		AuX(itemListMessage);
		con_2 = con_2.AUX(itemListMessage.unknownFields);
	}
}
