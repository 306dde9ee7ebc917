package app.social;

import android.content.Context;

/**
 * The Facebook page named pageName; context is used to look for the Facebook app.
 */
public final class FacebookSocialLink implements SocialLink {
    public final Context context;
    public final String pageName;

    public FacebookSocialLink(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }
}
