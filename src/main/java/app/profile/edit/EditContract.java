package app.profile.edit;

/**
 * Empty. It declares no members and adds nothing for implementers.
 */
public interface EditContract {
}
