/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.dating.ui;

public interface InterestedMsgMarker {
}
