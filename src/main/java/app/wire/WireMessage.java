/*
 * Holds a message of ten optional fields plus a repeated list of WireMessage items, and reads,
 * checks, sizes and writes it. The fields include an enum kind, a zigzag-encoded long, a
 * fixed-width float and double, and a nested RecordMessage child. The parsing constructor resets
 * fields with initFields, then reads tags until input ends, merging repeated child occurrences and
 * collecting unknown fields. Aux and aUx compute and cache completeness and encoded size, and AuX
 * calls aUx before writing. MessageBuilder is the matching builder: it builds through the builder
 * constructor, and AUx and auX return it.
 */
package app.wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WireMessage extends q5.o0OoOo0_2 {

    public static final MessageFactory PARSER
            = new MessageFactory(2);

    public static final WireMessage DEFAULT_INSTANCE = new WireMessage();

    static {
        DEFAULT_INSTANCE.initFields();
    }

    public final app.maps.delegate.OooO_2 unknownFields;
    /**
     * Bits 0x1 to 0x80 follow fields 1 to 8, 0x100 is order (field 11) and 0x200 is rank (field
     * 10). items has no bit; an empty list means no items.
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
    public List items;
    public int order;
    public int rank;

    public WireMessage(MessageBuilder builder) {
        this.unknownFields = builder.con_2;
    }

    /**
     * This does not call initFields, so kind, child and items stay null until set, as the static
     * block does for DEFAULT_INSTANCE.
     */
    public WireMessage() {
        this.unknownFields = app.maps.delegate.OooO_2.con;
    }

    public WireMessage(
            app.maps.delegate.OooOO0_2 stream,
            app.maps.delegate.OooOOO0_2 extensions
    )
            throws q5.o00Ooo_2 {
        initFields();
        final app.maps.delegate.OooO0o unknownFieldsBuilder =
                new app.maps.delegate.OooO0o();
        final OooO.o0OO00O_2 protobufOutput =
                OooO.o0OO00O_2.cOn(
                        unknownFieldsBuilder,
                        1
                );

        boolean done = false;
        // Bit 0x100 here only marks that items is a fresh ArrayList made by this constructor,
        // which the finally block then wraps.
        int mutable_bitField0_ = 0;
        try {
            while (!done) {
                // Tags are field number times 8 plus wire type. 8, 40, 48, 56, 80 and 88 are
                // varints for fields 1, 5, 6, 7, 10 and 11, and 16 is field 2. 29 and 33 are fixed
                // 4- and 8-byte fields 3 and 4, and 66 and 74 are length-delimited fields 8 and 9.
                int tag = stream.CoN();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        if (!stream.nul(tag, protobufOutput)) {
                            done = true;
                        }
                        break;
                    case 8:
                        int rawValue = stream.cOn();
                        ValueKind value =
                                ValueKind.fromNumber(rawValue);
                        if (value == null) {
                            // unknown numbers are kept with the unknown fields
                            protobufOutput.NUL(tag);
                            protobufOutput.NUL(rawValue);
                        } else {
                            presence |= 0x1;
                            kind = value;
                        }
                        break;
                    case 16:
                        presence |= 0x2;
                        long nl = stream.COn();
                        // zigzag-encoded signed value
                        stamp = (nl >>> 1) ^ (-(nl & 1L));
                        break;
                    case 29:
                        presence |= 0x4;
                        // The raw bit pattern is reinterpreted, matching floatToRawIntBits in AuX.
                        weight = Float.intBitsToFloat(stream.con());
                        break;
                    case 33:
                        presence |= 0x8;
                        ratio = Double.longBitsToDouble(stream.Con());
                        break;
                    case 40:
                        presence |= 0x10;
                        count = stream.cOn();
                        break;
                    case 48:
                        presence |= 0x20;
                        code = stream.cOn();
                        break;
                    case 56:
                        presence |= 0x40;
                        version = stream.cOn();
                        break;
                    case 66: {
                        DeviceInfo subBuilder = null;
                        // When field 8 was seen before, the earlier child is loaded into a
                        // DeviceInfo and the new one merged on top, so repeated occurrences
                        // combine instead of the last one winning.
                        if ((presence & 0x80) == 0x80) {
                            subBuilder = new DeviceInfo(0);
                            subBuilder.items = Collections.EMPTY_LIST;
                            subBuilder.mergeFrom(child);
                        }
                        child = (RecordMessage) stream.aUX(
                                RecordMessage.PARSER,
                                extensions
                        );
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(child);
                            child = subBuilder.buildPartial();
                        }
                        presence |= 0x80;
                        break;
                    }
                    case 74: {
                        if ((mutable_bitField0_ & 0x100) != 0x100) {
                            items = new ArrayList();
                            mutable_bitField0_ |= 0x100;
                        }
                        // Items use this class's own PARSER, so nested items recurse through this
                        // same constructor.
                        items.add(stream.aUX(PARSER, extensions));
                        break;
                    }
                    case 80:
                        presence |= 0x200;
                        rank = stream.cOn();
                        break;
                    case 88:
                        presence |= 0x100;
                        order = stream.cOn();
                        break;
                }
            }
        } catch (q5.o00Ooo_2 e) {
            e.con = this;
            throw e;
        } catch (IOException e) {
            q5.o00Ooo_2 wrapped = new q5.o00Ooo_2(e.getMessage());
            wrapped.con = this;
            throw wrapped;
        } finally {
            // This runs after success or failure, so even a partial message has an unmodifiable
            // items list and its unknown fields.
            if ((mutable_bitField0_ & 0x100) == 0x100) {
                items = Collections.unmodifiableList(items);
            }
            try {
                protobufOutput.coN();
            } catch (IOException ignored) {
            } finally {
                unknownFields = unknownFieldsBuilder.aUx();
            }
        }
    }

    /**
     * These are the defaults for DEFAULT_INSTANCE and the parsing constructor. presence is not
     * cleared here.
     */
    public void initFields() {
        kind = ValueKind.BYTE;
        stamp = 0L;
        weight = 0F;
        ratio = 0D;
        count = 0;
        code = 0;
        version = 0;
        child = RecordMessage.DEFAULT_INSTANCE;
        items = Collections.EMPTY_LIST;
        order = 0;
        rank = 0;
    }

    public byte initState = -1;

    @Override
    public final boolean Aux() {
        // Uses the same cache values as RecordMessage. Only bit 0x80 is consulted, so the answer
        // depends only on a present child and every item.
        byte state = initState;
        if (state == 1) {
            return true;
        } else if (state == 0) {
            return false;
        }

        if (((presence & 0x80) == 0x80) && !child.Aux()) {
            initState = 0;
            return false;
        }
        for (int idx = 0; idx < items.size(); idx++) {
            if (!((WireMessage) items.get(idx)).Aux()) {
                initState = 0;
                return false;
            }
        }
        initState = 1;
        return true;
    }

    @Override
    public final void AuX(OooO.o0OO00O_2 output)
            throws IOException {
        aUx();
        // Fields are written in field-number order, so field 10 goes before field 11 even though
        // their bits are 0x200 and 0x100. aUx adds them in the same order.
        if ((presence & 0x1) == 0x1) {
            output.CoN(1, kind.number);
        }
        if ((presence & 0x2) == 0x2) {
            // Prn gets a field number and wire type, here 0 and below 5 and 1, the same pairs the
            // constructor reads as tags 16, 29 and 33. The value is then zigzagged, so -2 becomes
            // (-4) ^ (-1) = 3.
            output.Prn(2, 0);
            long nl = stamp;
            output.prn((nl << 1) ^ (nl >> 63));
        }
        if ((presence & 0x4) == 0x4) {
            output.Prn(3, 5);
            output.NuL(Float.floatToRawIntBits(weight));
        }
        if ((presence & 0x8) == 0x8) {
            output.Prn(4, 1);
            output.nUL(Double.doubleToRawLongBits(ratio));
        }
        if ((presence & 0x10) == 0x10) {
            output.cON(5, count);
        }
        if ((presence & 0x20) == 0x20) {
            output.cON(6, code);
        }
        if ((presence & 0x40) == 0x40) {
            output.cON(7, version);
        }
        if ((presence & 0x80) == 0x80) {
            output.nul(8, child);
        }
        for (int idx = 0; idx < items.size(); idx++) {
            output.nul(9, (app.maps.delegate.OooO0O0_2) items.get(idx));
        }
        if ((presence & 0x200) == 0x200) {
            output.cON(10, rank);
        }
        if ((presence & 0x100) == 0x100) {
            output.cON(11, order);
        }
        output.NUl(unknownFields);
    }

    public int sizeCache = -1;

    @Override
    public final int aUx() {
        // The size is computed once and kept, so public field changes made after the first call
        // are not reflected; set fields before the first write.
        int size = sizeCache;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((presence & 0x1) == 0x1) {
            size += OooO.o0OO00O_2
                    .Aux(1, kind.number);
        }
        if ((presence & 0x2) == 0x2) {
            long nl = stamp;
            size += OooO.o0OO00O_2.con(2);
            size += OooO.o0OO00O_2
                    .AUX(
                            (nl << 1) ^ (nl >> 63)
                    );
        }
        // Fixed-width fields add their tag size from con plus 4 or 8 bytes, whatever the value.
        if ((presence & 0x4) == 0x4) {
            size += OooO.o0OO00O_2.con(3);
            size += 4;
        }
        if ((presence & 0x8) == 0x8) {
            size += OooO.o0OO00O_2.con(4);
            size += 8;
        }
        if ((presence & 0x10) == 0x10) {
            size += OooO.o0OO00O_2
                    .aUx(5, count);
        }
        if ((presence & 0x20) == 0x20) {
            size += OooO.o0OO00O_2
                    .aUx(6, code);
        }
        if ((presence & 0x40) == 0x40) {
            size += OooO.o0OO00O_2
                    .aUx(7, version);
        }
        if ((presence & 0x80) == 0x80) {
            size += OooO.o0OO00O_2
                    .auX(8, child);
        }
        for (int idx = 0; idx < items.size(); idx++) {
            size += OooO.o0OO00O_2
                    .auX(9, (app.maps.delegate.OooO0O0_2) items.get(idx));
        }
        if ((presence & 0x200) == 0x200) {
            size += OooO.o0OO00O_2
                    .aUx(10, rank);
        }
        if ((presence & 0x100) == 0x100) {
            size += OooO.o0OO00O_2
                    .aUx(11, order);
        }

        size += unknownFields.size();

        sizeCache = size;
        return size;
    }

    @Override
    public final app.maps.delegate.OooOOOO_2 AUx() {
        // Returns a fresh builder with the initFields defaults, not a copy of this message.
        return MessageBuilder.newBuilder();
    }

    @Override
    public final app.maps.delegate.OooOOOO_2 auX() {
        // The builder is preloaded with this message's present fields, child, items and unknown
        // fields, unless this is DEFAULT_INSTANCE, which mergeFrom skips.
        MessageBuilder builder = MessageBuilder.newBuilder();
        builder.mergeFrom(this);
        return builder;
    }
}
