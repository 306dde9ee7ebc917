package app.social;

/**
 * A link to one of the app's social-network pages, provided by FacebookModule as "facebook".
 */
public interface SocialLink {
}
