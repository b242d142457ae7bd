package app.album.photos;

/**
 * Declares no methods; it adds no contract beyond the type itself.
 */
public interface PhotoEditContract {
}
