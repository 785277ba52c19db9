/*
 * Holds a record with a required integer kind (field 1) and a list of ProfileMessage items (field
 * 2), and reads, checks, sizes and writes it. The parsing constructor fills the fields and sends
 * unrecognised tags to an unknown-field builder. Aux decides completeness once and caches it, and
 * aUx computes and caches the encoded size. AuX writes fields in the same order aUx counts them,
 * and AUx and auX hand out DeviceInfo builders.
 */
package app.wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordMessage extends q5.o0OoOo0_2 {

    public static final MessageFactory PARSER = new MessageFactory(0);

    /**
     * MessageBuilder compares a child against this instance by identity, and WireMessage uses it
     * as the default child.
     */
    public static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();

    static {
        DEFAULT_INSTANCE.kind = 0;
        DEFAULT_INSTANCE.items = Collections.EMPTY_LIST;
    }

    public final app.maps.delegate.OooO_2 unknownFields;
    /**
     * Only bit 0x1, marking kind as present, is ever read or set.
     */
    public int presence;
    public int kind;
    public List items;

    public RecordMessage(DeviceInfo builder) {
        this.unknownFields = builder.con_2;
    }

    public RecordMessage() {
        this.unknownFields = app.maps.delegate.OooO_2.con;
    }

    public RecordMessage(
            app.maps.delegate.OooOO0_2 input,
            app.maps.delegate.OooOOO0_2 extensions
    ) throws q5.o00Ooo_2 {
        this.kind = 0;
        this.items = Collections.EMPTY_LIST;

        final app.maps.delegate.OooO0o unknownFieldsBuilder =
                new app.maps.delegate.OooO0o();
        final OooO.o0OO00O_2 protobufOutput =
                OooO.o0OO00O_2.cOn(
                        unknownFieldsBuilder,
                        1
                );

        boolean done = false;
        // Bit 0x2 is set once items becomes a fresh ArrayList, so the shared empty list is never
        // added to, and only a list this constructor made is wrapped as unmodifiable.
        int mutable_bitField0_ = 0;
        try {
            while (!done) {
                // A tag is field number times 8 plus wire type: 8 is field 1 as a varint, 18 is
                // field 2 length-delimited, and 0 stops the loop.
                int tag = input.CoN();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // A false return from input.nul also stops the loop, keeping the fields
                        // read so far.
                        if (!input.nul(tag, protobufOutput)) {
                            done = true;
                        }
                        break;
                    case 8:
                        presence |= 0x1;
                        kind = input.cOn();
                        break;
                    case 18: {
                        if ((mutable_bitField0_ & 0x2) != 0x2) {
                            items = new ArrayList();
                            mutable_bitField0_ |= 0x2;
                        }
                        items.add(input.aUX(ProfileMessage.PARSER, extensions));
                        break;
                    }
                }
            }
        } catch (q5.o00Ooo_2 e) {
            // Attaching this partly filled record to the exception lets a caller merge what was
            // read before the failure.
            e.con = this;
            throw e;
        } catch (IOException e) {
            q5.o00Ooo_2 wrapped = new q5.o00Ooo_2(e.getMessage());
            wrapped.con = this;
            throw wrapped;
        } finally {
            if ((mutable_bitField0_ & 0x2) == 0x2) {
                items = Collections.unmodifiableList(items);
            }
            // This runs after a failure too, so a partial record still gets its unknown fields and
            // an unmodifiable items list.
            try {
                protobufOutput.coN();
            } catch (IOException ignored) {
            } finally {
                unknownFields = unknownFieldsBuilder.aUx();
            }
        }
    }

    public byte initState = -1;

    @Override
    public final boolean Aux() {
        // initState caches the answer: -1 means not checked, 0 incomplete and 1 complete. The
        // fields are public, and changing them after the first call does not reset the cache.
        byte state = initState;
        if (state == 1) {
            return true;
        } else if (state == 0) {
            return false;
        }

        // kind is required
        if ((presence & 0x1) == 0x1) {
            for (int i = 0; i < items.size(); i++) {
                if (!((ProfileMessage) items.get(i)).Aux()) {
                    this.initState = 0;
                    return false;
                }
            }
        } else {
            this.initState = 0;
            return false;
        }
        this.initState = 1;
        return true;
    }

    @Override
    public final void AuX(OooO.o0OO00O_2 output)
            throws IOException {
        // Called first so sizeCache is filled before any field is written.
        aUx();
        if ((presence & 0x1) == 0x1) {
            output.cON(1, kind);
        }
        for (int idx = 0; idx < items.size(); idx++) {
            output.nul(2, (app.maps.delegate.OooO0O0_2) items.get(idx));
        }
        output.NUl(unknownFields);
    }

    public int sizeCache = -1;

    @Override
    public final int aUx() {
        // -1 means not yet computed. The total is the field-1 size when kind is present, plus each
        // item's field-2 size, plus unknownFields.size(), and it is kept once computed.
        int size = sizeCache;
        if (size != -1) return size;

        size = 0;
        if ((presence & 0x1) == 0x1) {
            size += OooO.o0OO00O_2
                    .aUx(1, kind);
        }
        for (int idx = 0; idx < items.size(); idx++) {
            size += OooO.o0OO00O_2
                    .auX(2, (app.maps.delegate.OooO0O0_2) items.get(idx));
        }
        size += unknownFields.size();
        sizeCache = size;
        return size;
    }

    @Override
    public final app.maps.delegate.OooOOOO_2 AUx() {
        DeviceInfo builder = new DeviceInfo(0);
        builder.items = Collections.EMPTY_LIST;
        return builder;
    }

    @Override
    public final app.maps.delegate.OooOOOO_2 auX() {
        DeviceInfo builder = new DeviceInfo(0);
        builder.items = Collections.EMPTY_LIST;
        builder.mergeFrom(this);
        return builder;
    }
}
