package app.user;

/** The user's saved preferences (implemented by JsonUserPreferences). */
public interface UserPreferencesStore {
}
