/*
 * Declares no members, so implementing it adds no obligations.
 */
package app.profile.edit;

public interface EmptyEditListener {
}
