package app.di2;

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
        a8.j_2.e("context", context);
        // The username comes from string resources.
        String username = context.getString(R.string.username_facebook);
        a8.j_2.d("context.getString(R.string.username_facebook)", username);
        return new FacebookSocialLink(context, username);
    }

    public FacebookModule() {}
}
