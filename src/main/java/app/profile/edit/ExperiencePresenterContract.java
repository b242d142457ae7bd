/*
 * Marker interface with no members, implemented by ExperiencePresenter2.
 */
package app.profile.edit;

public interface ExperiencePresenterContract {
}
