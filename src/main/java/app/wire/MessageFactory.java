/*
 * Builds one message object from input by calling the constructor that kind picks, so one class
 * serves as the PARSER of many message types. RecordMessage uses kind 0 and WireMessage uses kind
 * 2.
 */
package app.wire;

/**
 * Parser shared by several message types; {@code kind} selects the type that is built.
 */
public final class MessageFactory extends app.maps.delegate.OooO0OO_2 {
    /**
     * Fixed at construction, so an instance always builds the same type.
     */
    public final int kind;

    /**
     * There is no range check: any int is accepted, and values outside 0 to 27, including
     * negatives, reach the default branch instead of failing.
     */
    public MessageFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Returns Object, so callers cast the result, as MessageBuilder.AUx does for kind 2.
     * Exceptions from the chosen constructor pass through, because nothing here catches them.
     */
    @Override
    public final Object Aux(app.maps.delegate.OooOO0_2 input, app.maps.delegate.OooOOO0_2 extensions) throws q5.o00Ooo_2 {
        switch (kind) {
            case 0:
                return new RecordMessage(input, extensions);
            case 1:
                return new ProfileMessage(input, extensions);
            case 2:
                return new WireMessage(input, extensions);
            case 3:
                return new Kind3Message(input, extensions);
            case 4:
                return new ItemListMessage(input, extensions);
            case 5:
                return new EntryListMessage(input, extensions);
            case 6:
                return new Kind6Message(input, extensions);
            case 7:
                return new Kind7Message(input, extensions);
            case 8:
                return new Kind8Message(input, extensions);
            case 9:
                return new Kind9Message(input, extensions);
            case 10:
                return new Kind10Message(input, extensions);
            case 11:
                return new SuspendAction(input, extensions);
            case 12:
                return new Kind12Message(input, extensions);
            case 13:
                return new Kind13Message(input, extensions);
            // Kinds 14, 15, 22, 24, 25 and the default branch call one-argument constructors, so
            // extensions is not passed to them.
            case 14:
                return new Kind14Message(input);
            case 15:
                return new Kind15Message(input);
            case 16:
                return new Kind16Message(input, extensions);
            case 17:
                return new Kind17Message(input, extensions);
            case 18:
                return new Kind18Message(input, extensions);
            case 19:
                return new Kind19Message(input, extensions);
            case 20:
                return new Kind20Message(input, extensions);
            case 21:
                return new Kind21Message(input, extensions);
            case 22:
                return new Kind22Message(input);
            case 23:
                return new Kind23Message(input, extensions);
            case 24:
                return new app.messages.PathMessage(input);
            case 25:
                return new app.messages.DirectoryMessage(input);
            case 26:
                return new app.messages.Kind26Message(input, extensions);
            case 27:
                return new app.messages.Kind27Message(input, extensions);
            // Every kind not listed above ends here.
            default:
                return new app.messages.DefaultKindMessage(input);
        }
    }
}
