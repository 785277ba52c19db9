/*
 * Carries two int values, firstValue and secondValue, with presenceBits recording which are set,
 * and keeps fields it does not recognise in unknownFields. It is produced by the input-reading
 * constructor or by PathMessageBuilder.buildPathMessage. That method takes the builder's con_2
 * through the builder constructor and then assigns the values and presence. aUx() sums the size of
 * the present fields and unknownFields once and caches it in memoizedSize. AuX calls it before
 * writing those fields and the unknown bytes, and auX and AUx return kind 0 builders bound to this
 * class.
 */
package app.messages;

import OooO.o0OO00O_2;

import java.io.IOException;

import app.maps.delegate.OooO0o;
import app.maps.delegate.OooOO0_2;
import app.maps.delegate.OooOOOO_2;
import q5.OooO_2;
import app.maps.delegate.o00Ooo_2;
import app.maps.delegate.o0OoOo0_2;

import app.wire.MessageFactory;

public final class PathMessage extends
        o0OoOo0_2 {
    public static final MessageFactory PARSER =
            new MessageFactory(24);
    public static final PathMessage DEFAULT_INSTANCE =
            new PathMessage();
    public final OooO_2 unknownFields;
    public byte memoizedIsInitialized = -1;
    /**
     * Starts at -1; after the first aUx call it holds the computed total, which is returned
     * unchanged from then on.
     */
    public int memoizedSize = -1;
    /**
     * Bit 1 stands for firstValue and bit 2 for secondValue; each value is written and counted
     * only when its bit is set.
     */
    public int presenceBits;
    public int firstValue;
    public int secondValue;

    static {
        DEFAULT_INSTANCE.firstValue = 0;
        DEFAULT_INSTANCE.secondValue = 0;
    }

    public PathMessage(
            PathMessageBuilder builder) {
        // Takes only the builder's unknown bytes; buildPathMessage sets the two values and
        // presenceBits right after.
        unknownFields = builder.con_2;
    }

    public PathMessage() {
        unknownFields = OooO_2.con;
    }

    // Tag 8 is field 1 and tag 16 is field 2; any other field is kept as unknown bytes.
    public PathMessage(
            OooOO0_2 input) throws
            o00Ooo_2 {
        firstValue = 0;
        secondValue = 0;

        // Fields the switch does not match go through unknownFieldsCodedOutput into this buffer,
        // whose aUx() result becomes unknownFields.
        OooO0o unknownFieldsOutput = new OooO0o();
        o0OO00O_2 unknownFieldsCodedOutput =
                o0OO00O_2.cOn(unknownFieldsOutput, 1);

        boolean done = false;

        try {
            while (!done) {
                int tag = input.CoN();

                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        presenceBits |= 1;
                        firstValue = input.cOn();
                        break;
                    case 16:
                        presenceBits |= 2;
                        secondValue = input.cOn();
                        break;
                    default:
                        // nul returning false stops the loop the same way a zero tag does.
                        if (input.nul(tag, unknownFieldsCodedOutput)) {
                            break;
                        }
                        done = true;
                }
            }
        } catch (o00Ooo_2 parseException) {
            // Attaching this message lets pathOrDirAux merge the fields read before the error.
            parseException.con = this;
            throw parseException;
        } catch (IOException ioException) {
            // The IOException is converted so the caller always gets an o00Ooo_2 carrying the
            // partial message.
            o00Ooo_2 parseException = new o00Ooo_2(ioException.getMessage());
            parseException.con = this;
            throw parseException;
        } finally {
            try {
                // An IOException from coN is ignored so the inner finally still sets
                // unknownFields.
                unknownFieldsCodedOutput.coN();
            } catch (IOException flushException) {
            } finally {
                this.unknownFields = unknownFieldsOutput.aUx();
            }
        }
    }

    @Override
    public final boolean Aux() {
        // Returns true on every path; only the cache byte changes, from -1 to 1.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void AuX(o0OO00O_2 output) {
        // Fills memoizedSize before any output is written.
        aUx();
        if ((presenceBits & 1) == 1) {
            output.cON(1, firstValue);
        }
        if ((presenceBits & 2) == 2) {
            output.cON(2, secondValue);
        }
        output.NUl(unknownFields);
    }

    @Override
    public final int aUx() {
        int tmpSize = memoizedSize;
        if (tmpSize != -1) {
            return tmpSize;
        }
        tmpSize = 0;
        {
            // Example: presenceBits 1 adds o0OO00O_2.aUx(1, firstValue) in this block and nothing
            // in the next, then unknownFields.size() is added.
            int tempSize = 0;
            if ((presenceBits & 1) == 1) {
                tempSize += o0OO00O_2.aUx(1, firstValue);
            }
            tmpSize += tempSize;
        }
        {
            int tempSize = 0;
            if ((presenceBits & 2) == 2) {
                tempSize += o0OO00O_2.aUx(2, secondValue);
            }
            tmpSize += tempSize;
        }
        tmpSize += unknownFields.size();
        memoizedSize = tmpSize;
        return tmpSize;
    }

    @Override
    public final OooOOOO_2 auX() {
        // Kind 0 binds the builder to PathMessage, so its merge and build paths cast to this
        // class.
        PathMessageBuilder builder = new PathMessageBuilder(0);
        builder.mergePathMessage(this);
        return builder;
    }

    @Override
    public final OooOOOO_2 AUx() {
        return new PathMessageBuilder(0);
    }
}
