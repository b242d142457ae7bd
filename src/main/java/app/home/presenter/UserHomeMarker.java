package app.home.presenter;

/**
 * Reload actions of the user home page that the page calls on its presenter after an edit event.
 */
public interface UserHomeMarker {

    void loadUserEggInfo(long userId);

    void loadUserPhotos();

    void loadBasicPerfectInfo();
}
