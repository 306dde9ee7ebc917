/*
 * Handles clicks on the about screen, with one instance per button and the action picking the
 * behaviour. Action 0 opens the Facebook page, in the Facebook app when it is installed and
 * otherwise in the browser. Action 1 opens this app's store listing, and 2 opens an email chooser
 * addressed to the feedback address from resources. Actions 3, 4 and any other value open one of
 * three string-resource URIs through AboutActivity.openUrl. Each branch reads what it needs from
 * the held activity at click time and ends in one startActivity or openUrl call.
 */
package app.ui.handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.talnenex.Bookshelf.R;
import com.talnenex.Bookshelf.activity.AboutActivity;
import app.intrinsics.Intrinsics;
import app.social.FacebookSocialLink;
import app.social.SocialLink;
import app.text.Strings;

public final class AboutClickListener implements View.OnClickListener {
    // selects which of the about screen actions this listener performs
    public final int action;
    /**
     * Every branch reads resources, the injected Facebook link or the package name from this
     * activity and starts the next screen from it.
     */
    public final AboutActivity aboutActivity;

    public AboutClickListener(AboutActivity aboutActivity, int action) {
        this.action = action;
        this.aboutActivity = aboutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AboutActivity aboutActivity = this.aboutActivity;
        switch (action) {
            case 0: {
                int noFlag = AboutActivity.NO_FLAG;
                Intrinsics.checkParameterIsNotNull("this$0", aboutActivity);
                // This is the field AboutActivityInjector.injectFacebook assigns.
                SocialLink socialLink = aboutActivity.facebookLink;
                Intrinsics.checkNotNull(socialLink);
                // The cast requires the injected link to be a FacebookSocialLink; any other SocialLink
                // type throws ClassCastException.
                FacebookSocialLink facebookLink = (FacebookSocialLink) socialLink;
                String url = facebookLink.pageName;
                // open the page in the Facebook app when it is installed, else in the browser
                try {
                    // With flags 0 this only probes whether the Facebook app's package is present;
                    // NameNotFoundException when it is absent sends control to the plain browser
                    // address instead.
                    facebookLink.context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    url = Strings.concat("fb://facewebmodal/f?href=", Strings.concat("https://www.facebook.com/", url));
                } catch (PackageManager.NameNotFoundException unused) {
                    url = Strings.concat("https://www.facebook.com/", url);
                }
                aboutActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return;
            }
            case 1: {
                int noFlag = AboutActivity.NO_FLAG;
                Intrinsics.checkParameterIsNotNull("this$0", aboutActivity);
                // The market: scheme is resolved by the installed store app, and the id is this
                // app's own package name, so the listing shown is this app's.
                Uri uri = Uri.parse(Strings.concat("market://details?id=", aboutActivity.getPackageName()));
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, the same flag the feedback intent
                // adds.
                intent.addFlags(268435456);
                aboutActivity.startActivity(intent);
                return;
            }
            case 2: {
                int noFlag = AboutActivity.NO_FLAG;
                Intrinsics.checkParameterIsNotNull("this$0", aboutActivity);
                // EXTRA_EMAIL takes a String array, so the single feedback address is wrapped in a
                // one-element array.
                String[] recipients = new String[1];
                String email = aboutActivity.getString(R.string.email_schoolpace);
                Intrinsics.checkExpressionValueIsNotNull("getString(R.string.email_schoolpace)", email);
                recipients[0] = email;
                Intent intent = new Intent("android.intent.action.SENDTO");
                // A bare mailto: data URI limits SENDTO to email apps; the recipient travels in
                // the extra instead of the URI.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", recipients);
                intent.addFlags(268435456);
                aboutActivity.startActivity(Intent.createChooser(intent, "Send feedback"));
                return;
            }
            case 3: {
                int noFlag = AboutActivity.NO_FLAG;
                Intrinsics.checkParameterIsNotNull("this$0", aboutActivity);
                String uri = aboutActivity.getString(R.string.uri_at_home);
                Intrinsics.checkExpressionValueIsNotNull("getString(R.string.uri_at_home)", uri);
                // Cases 3, 4 and the default differ only in which string resource supplies the URI
                // handed to openUrl.
                aboutActivity.openUrl(uri);
                return;
            }
            case 4: {
                int noFlag = AboutActivity.NO_FLAG;
                Intrinsics.checkParameterIsNotNull("this$0", aboutActivity);
                String uri = aboutActivity.getString(R.string.uri_at_home_video);
                Intrinsics.checkExpressionValueIsNotNull("getString(R.string.uri_at_home_video)", uri);
                aboutActivity.openUrl(uri);
                return;
            }
            // Any action other than 0 to 4, including negative values, lands here and opens the
            // bookstore URI.
            default: {
                int noFlag = AboutActivity.NO_FLAG;
                Intrinsics.checkParameterIsNotNull("this$0", aboutActivity);
                String uri = aboutActivity.getString(R.string.uri_at_home_bookstore);
                Intrinsics.checkExpressionValueIsNotNull("getString(R.string.uri_at_home_bookstore)", uri);
                aboutActivity.openUrl(uri);
                return;
            }
        }
    }
}
