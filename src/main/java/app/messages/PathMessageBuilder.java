/*
 * Collects two int values and their presence bits, plus unknown bytes in the inherited con_2. It
 * turns them into a PathMessage when kind is 0 and into a DirectoryMessage for any other kind.
 * Messages enter through the merge methods, either directly, through auX, or after pathOrDirAux
 * parses them from input, and aUx or the build methods produce the result. Merging copies only
 * fields whose presence bit is set in the source, so later merges overwrite earlier values field
 * by field. clone round-trips through a built message into a fresh builder of the same kind.
 */
package app.messages;

import q5.OooO0O0_2;
import app.maps.delegate.OooOO0_2;
import app.maps.delegate.OooOOO0_2;
import app.maps.delegate.OooOOOO_2;
import app.maps.delegate.o00Ooo_2;
import app.maps.delegate.o0OOO0o_2;
import app.maps.delegate.o0OoOo0_2;

public final class PathMessageBuilder extends
        OooOOOO_2 implements
        o0OOO0o_2 {
    /**
     * Bit 1 marks firstValue as set and bit 2 secondValue; the build methods carry only these two
     * bits into the message.
     */
    public int presence;
    public int firstValue;
    public int secondValue;
    /**
     * 0 selects PathMessage and every other value selects DirectoryMessage; the casts in auX,
     * pathOrDirAux and clone rely on it.
     */
    public final int kind;

    public PathMessageBuilder(int kind) {
        this.kind = kind;
    }

    public void mergePathMessage(PathMessage other) {
        // Only the shared empty instance is skipped, by identity; another message with no bits set
        // still adds its unknownFields.
        if (other == PathMessage.DEFAULT_INSTANCE) return;
        int otherPresence = other.presenceBits;
        // Example: with firstValue 5 and presence 1 already here, merging a message with presence
        // 2 and secondValue 7 gives presence 3, firstValue 5 and secondValue 7.
        if ((otherPresence & 1) == 1) {
            presence |= 1;
            firstValue = other.firstValue;
        }
        if ((otherPresence & 2) == 2) {
            presence |= 2;
            secondValue = other.secondValue;
        }
        this.con_2 = this.con_2.AUX(other.unknownFields);
    }

    public void mergeDirectoryMessage(DirectoryMessage other) {
        if (other == DirectoryMessage.DEFAULT_INSTANCE) return;
        int otherPresence = other.presenceBits;
        if ((otherPresence & 1) == 1) {
            presence |= 1;
            firstValue = other.firstValue;
        }
        if ((otherPresence & 2) == 2) {
            presence |= 2;
            secondValue = other.secondValue;
        }
        this.con_2 = this.con_2.AUX(other.unknownFields);
    }

    @Override
    public final OooOOOO_2 AUx(
            OooOO0_2 input,
            OooOOO0_2 extensionRegistry) throws
            o00Ooo_2 {
        return pathOrDirAux(input, extensionRegistry);
    }

    // A message left unfinished by a parse error is still merged before the error propagates.
    private PathMessageBuilder pathOrDirAux(
            OooOO0_2 input,
            OooOOO0_2 extensionRegistry) throws
            o00Ooo_2 {
        // Stays null if the constructor throws something other than o00Ooo_2, and then nothing is
        // merged.
        Object parsedMsg = null;
        try {
            if (kind == 0) {
                parsedMsg =
                        new PathMessage(input);
            } else {
                parsedMsg =
                        new DirectoryMessage(input);
            }
        } catch (o00Ooo_2 parseException) {
            // The message constructors attach their partly built message here, so the finally
            // block merges it before the exception leaves.
            parsedMsg = parseException.con;
            throw parseException;
        } finally {
            if (null != parsedMsg) {
                if (kind == 0) {
                    mergePathMessage((PathMessage) parsedMsg);
                } else {
                    mergeDirectoryMessage((DirectoryMessage) parsedMsg);
                }
            }
        }
        return this;
    }

    public PathMessage buildPathMessage() {
        PathMessage resultMsg = new PathMessage(this);
        // Values are copied whether or not their bit is set, and only bits 1 and 2 survive, so a
        // presence of 6 becomes presenceBits 2.
        final int from_bitField1 = this.presence;
        int to_bitField0 = 0;
        if ((from_bitField1 & 1) == 1) {
            to_bitField0 |= 0x01;
        }
        resultMsg.firstValue = this.firstValue;
        if ((from_bitField1 & 2) == 2) {
            to_bitField0 |= 0x02;
        }
        resultMsg.secondValue = this.secondValue;
        resultMsg.presenceBits = to_bitField0;
        return resultMsg;
    }

    public DirectoryMessage buildDirectoryMessage() {
        DirectoryMessage resultMsg = new DirectoryMessage(this);
        final int from_bitField1 = this.presence;
        int to_bitField0 = 0;
        if ((from_bitField1 & 1) == 1) {
            to_bitField0 |= 0x01;
        }
        resultMsg.firstValue = this.firstValue;
        if ((from_bitField1 & 2) == 2) {
            to_bitField0 |= 0x02;
        }
        resultMsg.secondValue = this.secondValue;
        resultMsg.presenceBits = to_bitField0;
        return resultMsg;
    }

    @Override
    public final OooO0O0_2 aUx() {
        if (kind == 0) {
            var resultMsg = this.buildPathMessage();
            // Aux is called to mark the message; its result is not tested.
            resultMsg.Aux();
            return resultMsg;
        }
        var resultMsg = this.buildDirectoryMessage();
        resultMsg.Aux();
        return resultMsg;
    }

    @Override
    public final OooOOOO_2 auX(o0OoOo0_2 message) {
        // The message must match kind; a DirectoryMessage passed to a kind 0 builder fails the
        // cast with ClassCastException.
        if (kind == 0) {
            mergePathMessage((PathMessage) message);
        } else {
            mergeDirectoryMessage((DirectoryMessage) message);
        }
        return this;
    }

    @Override
    public final Object clone() {
        // The copy is rebuilt from a message, so only values with their bit set carry over:
        // firstValue 5 with presence 0 becomes 0 in the copy.
        if (kind == 0) {
            PathMessageBuilder copy =
                    new PathMessageBuilder(0);
            copy.mergePathMessage(this.buildPathMessage());
            return copy;
        }
        PathMessageBuilder copy =
                new PathMessageBuilder(1);
        copy.mergeDirectoryMessage(this.buildDirectoryMessage());
        return copy;
    }

}
