/*
 * Empty marker interface that declares no methods.
 */
package app.profile.edit;

public interface PlaceholderCallback {
}
