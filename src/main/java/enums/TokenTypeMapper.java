package enums;

/** Maps the flag that names a stored token's type to the type's ordinal. */
public final class TokenTypeMapper {

    /**
     * 1 maps to 0 and 2 maps to 1. Anything else gives -1, meaning no type.
     */
    public static int ordinalOf(int flag) {
        switch (flag) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }
}
