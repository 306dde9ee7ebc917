/*
 * Dagger module that builds the "facebook" SocialLink from the Application and the username held
 * in the username_facebook string resource.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import app.social.FacebookSocialLink;
import app.social.SocialLink;

import com.talnenex.Bookshelf.R;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

public final class FacebookModule {

    @Provides
    @Singleton
    @Named("facebook")
    public final SocialLink provideFacebookAccount(Application context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Read once when the link is built; the link keeps this String even if resources change
        // later.
        String username = context.getString(R.string.username_facebook);
        Intrinsics.checkNotNullExpressionValue(username, "context.getString(R.string.username_facebook)");
        return new FacebookSocialLink(context, username);
    }

    public FacebookModule() {}
}
