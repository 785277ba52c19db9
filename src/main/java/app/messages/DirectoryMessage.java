/*
 * Holds two int values, firstValue and secondValue, with presenceBits recording which were set,
 * plus unknownFields for input the switch does not match. A message comes either from the
 * streaming constructor or from PathMessageBuilder.buildDirectoryMessage. That method takes con_2
 * through the builder constructor and then sets the values and presence. aUx() totals the size
 * once and caches it, and AuX calls it before writing the present fields and then unknownFields.
 * toBuilder, auX and AUx return PathMessageBuilder instances of kind 1, the kind that builder uses
 * for this class.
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

public final class DirectoryMessage extends
        o0OoOo0_2 {

    public static final MessageFactory PARSER =
            new MessageFactory(25);
    public static final DirectoryMessage DEFAULT_INSTANCE =
            new DirectoryMessage();
    public final OooO_2 unknownFields;
    /**
     * Starts at -1; Aux sets it to 1 on its first call.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 marks the size as not yet computed; aUx replaces it with the first total and returns that
     * same total on every later call.
     */
    public int memoizedSize = -1;
    /**
     * Bit 1 marks firstValue as set and bit 2 secondValue; for example 3 means both and 2 means
     * only secondValue. Values without their bit are skipped when sizing and writing.
     */
    public int presenceBits;
    public int firstValue;
    public int secondValue;

    static {
        DEFAULT_INSTANCE.firstValue = 0;
        DEFAULT_INSTANCE.secondValue = 0;
    }

    public DirectoryMessage(
            PathMessageBuilder builder) {
        // Only the unknown bytes come from the builder here; buildDirectoryMessage copies the
        // values and presence afterwards, so this constructor alone leaves presenceBits at 0.
        unknownFields = builder.con_2;
    }

    public DirectoryMessage() {
        unknownFields = OooO_2.con;
    }

    // Tag 8 is field 1 and tag 16 is field 2; any other field is kept as unknown bytes.
    public DirectoryMessage(
            OooOO0_2 input) throws
            o00Ooo_2 {
        // Initialize in memory to primitive defaults
        firstValue = 0;
        secondValue = 0;

        // Fields the switch does not match are copied into this buffer through
        // unknownFieldsCodedOutput, and the buffer's aUx() result becomes unknownFields in the
        // finally block.
        OooO0o unknownFieldsOutput =
                new OooO0o();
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
                        // A true result from nul keeps the loop reading; false ends it just as tag
                        // 0 does.
                        if (input.nul(tag, unknownFieldsCodedOutput)) {
                            break;
                        }
                        done = true;
                }
            }
        } catch (o00Ooo_2 parseException) {
            // The partly filled message rides on the exception so PathMessageBuilder.pathOrDirAux
            // can still merge what was read before the failure.
            parseException.con = this;
            throw parseException;
        } catch (IOException ioException) {
            // An IOException is rewrapped as o00Ooo_2 with the same message text, so callers see
            // one exception type carrying the partial message.
            o00Ooo_2 parseException = new o00Ooo_2(ioException.getMessage());
            parseException.con = this;
            throw parseException;
        } finally {
            try {
                // Any IOException from coN is ignored so the inner finally still assigns
                // unknownFields, even after a failed parse.
                unknownFieldsCodedOutput.coN();
            } catch (IOException flushException) {
            } finally {
                this.unknownFields = unknownFieldsOutput.aUx();
            }
        }
    }

    public static PathMessageBuilder toBuilder(DirectoryMessage prototype) {
        // Kind 1 makes the builder cast to DirectoryMessage in its merge, build and clone paths.
        PathMessageBuilder builder = new PathMessageBuilder(1);
        builder.mergeDirectoryMessage(prototype);
        return builder;
    }

    @Override
    public final boolean Aux() {
        // Returns true on every path; the cache byte only changes from -1 to 1 on the first call.
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void AuX(o0OO00O_2 output) {
        // Called so memoizedSize is filled before anything is written; the returned size is not
        // needed here.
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
        final int tmpSize = memoizedSize;
        if (tmpSize != -1) {
            return tmpSize;
        }
        // Example: with presenceBits 2, only o0OO00O_2.aUx(2, secondValue) and
        // unknownFields.size() are added, and that sum is stored and returned.
        int tmpSize1 = 0;
        if ((presenceBits & 1) == 1) {
            tmpSize1 += o0OO00O_2.aUx(1, firstValue);
        }
        if ((presenceBits & 2) == 2) {
            tmpSize1 += o0OO00O_2.aUx(2, secondValue);
        }
        tmpSize1 += unknownFields.size();
        memoizedSize = tmpSize1;
        return tmpSize1;
    }

    @Override
    public final OooOOOO_2 auX() {
        return toBuilder(this);
    }

    @Override
    public final OooOOOO_2 AUx() {
        return new PathMessageBuilder(1);
    }

}
