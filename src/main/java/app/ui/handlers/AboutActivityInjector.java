/*
 * Dagger member-injection helper: its static method stores the SocialLink qualified as facebook
 * into the given AboutActivity's facebookLink field.
 */
package app.ui.handlers;

import com.talnenex.Bookshelf.activity.AboutActivity;

import dagger.MembersInjector;

import javax.inject.Named;

import app.social.SocialLink;

public abstract class AboutActivityInjector implements MembersInjector<AboutActivity> {
    @Named("facebook")
    public static void injectFacebook(AboutActivity aboutActivity, SocialLink socialLink) {
        aboutActivity.facebookLink = socialLink;
    }
}
