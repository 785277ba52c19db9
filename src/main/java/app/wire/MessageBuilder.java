/*
 * Collects WireMessage field values and turns them into WireMessage instances. newBuilder sets the
 * defaults. mergeFrom copies each field the source marks present, combines child records and
 * appends items; it is reached directly, through auX, or through AUx after parsing input.
 * buildPartial copies the values into a new message and maps the presence bits back to the message
 * layout. aUx does the same but also rejects a result whose Aux() check fails.
 */
package app.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder
        extends app.maps.delegate.OooOOOO_2
        implements q5.o0OOO0o_2 {

    /**
     * Bits 0x1 to 0x80 match WireMessage. 0x100 means items is a list this builder created and may
     * add to. 0x200 and 0x400 hold order and rank, which are 0x100 and 0x200 in the message.
     */
    public int presence;
    public ValueKind kind;
    public long stamp;
    public float weight;
    public double ratio;
    public int count;
    public int code;
    public int version;
    public RecordMessage child;
    public List<WireMessage> items;
    public int order;
    public int rank;

    /**
     * Use this rather than the bare constructor: mergeFrom calls items.isEmpty(), so items must
     * not be null, and kind and child get the same defaults WireMessage.initFields sets.
     */
    public static MessageBuilder newBuilder() {
        MessageBuilder builder = new MessageBuilder();
        builder.kind = ValueKind.BYTE;
        builder.child = RecordMessage.DEFAULT_INSTANCE;
        builder.items = Collections.emptyList();
        return builder;
    }

    public final void mergeFrom(WireMessage message) {
        // This is an identity check only: a distinct but empty message still runs through, which
        // merges at least its unknownFields.
        if (message == WireMessage.DEFAULT_INSTANCE) {
            return;
        }

        if ((message.presence & 0x1) == 0x1) {
            presence |= 0x1;
            kind = message.kind;
        }
        if ((message.presence & 0x2) == 0x2) {
            presence |= 0x2;
            stamp = message.stamp;
        }
        if ((message.presence & 0x4) == 0x4) {
            presence |= 0x4;
            weight = message.weight;
        }
        if ((message.presence & 0x8) == 0x8) {
            presence |= 0x8;
            ratio = message.ratio;
        }
        if ((message.presence & 0x10) == 0x10) {
            presence |= 0x10;
            count = message.count;
        }
        if ((message.presence & 0x20) == 0x20) {
            presence |= 0x20;
            code = message.code;
        }
        if ((message.presence & 0x40) == 0x40) {
            presence |= 0x40;
            version = message.version;
        }
        if ((message.presence & 0x80) == 0x80) {
            RecordMessage value = message.child;
            // A second present child is combined with the first rather than replacing it, with
            // existing values loaded first and incoming ones on top. A default child is simply
            // overwritten.
            if ((presence & 0x80) == 0x80
                    && child != RecordMessage.DEFAULT_INSTANCE) {
                DeviceInfo merged = new DeviceInfo(0);
                merged.items = Collections.EMPTY_LIST;
                merged.mergeFrom(child);
                merged.mergeFrom(value);
                child = merged.buildPartial();
            } else {
                child = value;
            }
            presence |= 0x80;
        }
        // A builder with no items shares the incoming list without copying and clears 0x100, so
        // the next append copies first. For example, merging [a] and then [b] leaves a new
        // ArrayList [a, b] and the first message's list untouched.
        if (!message.items.isEmpty()) {
            if (items.isEmpty()) {
                items = message.items;
                presence &= ~0x100;
            } else {
                if ((presence & 0x100) != 0x100) {
                    items = new ArrayList<WireMessage>(items);
                    presence |= 0x100;
                }
                items.addAll(message.items);
            }
        }
        if ((message.presence & 0x100) == 0x100) {
            presence |= 0x200;
            order = message.order;
        }
        if ((message.presence & 0x200) == 0x200) {
            presence |= 0x400;
            rank = message.rank;
        }

        // The result of con_2.AUX with the message's unknownFields replaces con_2, which
        // buildPartial hands to the WireMessage constructor as its unknownFields.
        con_2 = con_2.AUX(message.unknownFields);
    }

    @Override
    public final app.maps.delegate.OooOOOO_2 AUx(
            app.maps.delegate.OooOO0_2 input,
            app.maps.delegate.OooOOO0_2 extensions
    ) throws q5.o00Ooo_2 {
        WireMessage parsed = null;
        try {
            // PARSER is a MessageFactory of kind 2, so this runs the WireMessage parsing
            // constructor, which attaches itself to any exception it throws.
            parsed = (WireMessage) WireMessage.PARSER.Aux(input, extensions);
        } catch (q5.o00Ooo_2 e) {
            // keep whatever was read before the failure
            parsed = (WireMessage) e.con;
            // The finally block merges the partial message before the exception leaves, so the
            // caller gets both the failure and every field read before it.
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    public final WireMessage buildPartial() {
        WireMessage result = new WireMessage(this);
        int from = presence;
        int to = 0;
        if ((from & 0x1) == 0x1) {
            to |= 0x1;
        }
        // Values are copied whether present or not; only the presence word tells readers which
        // were set, and unset ones carry the newBuilder defaults.
        result.kind = kind;
        if ((from & 0x2) == 0x2) {
            to |= 0x2;
        }
        result.stamp = stamp;
        if ((from & 0x4) == 0x4) {
            to |= 0x4;
        }
        result.weight = weight;
        if ((from & 0x8) == 0x8) {
            to |= 0x8;
        }
        result.ratio = ratio;
        if ((from & 0x10) == 0x10) {
            to |= 0x10;
        }
        result.count = count;
        if ((from & 0x20) == 0x20) {
            to |= 0x20;
        }
        result.code = code;
        if ((from & 0x40) == 0x40) {
            to |= 0x40;
        }
        result.version = version;
        if ((from & 0x80) == 0x80) {
            to |= 0x80;
        }
        result.child = child;
        // Freezing the list and clearing 0x100 lets the result share it safely, because the next
        // mergeFrom that appends copies it first instead of changing the built message.
        if ((presence & 0x100) == 0x100) {
            items = Collections.unmodifiableList(items);
            presence &= ~0x100;
        }
        result.items = items;
        // builder bits 0x200 and 0x400 are message bits 0x100 and 0x200
        if ((from & 0x200) == 0x200) {
            to |= 0x100;
        }
        result.order = order;
        if ((from & 0x400) == 0x400) {
            to |= 0x200;
        }
        result.rank = rank;
        result.presence = to;
        return result;
    }

    @Override
    public final app.maps.delegate.OooO0O0_2 aUx() {
        WireMessage result = buildPartial();
        // Unlike buildPartial, this fails with c0.Oooo000_2 when Aux() on the result returns
        // false, for example when a present child or any item fails its own check.
        if (!result.Aux()) {
            throw new c0.Oooo000_2();
        }
        return result;
    }

    @Override
    public final app.maps.delegate.OooOOOO_2 auX(q5.o0OoOo0_2 message) {
        // Any argument that is not a WireMessage fails this cast with ClassCastException.
        mergeFrom((WireMessage) message);
        return this;
    }

    @Override
    public final Object clone() {
        // buildPartial also freezes this builder's items, so the original and the copy share one
        // list, and each copies it before its next append.
        MessageBuilder copy = newBuilder();
        copy.mergeFrom(buildPartial());
        return copy;
    }
}
