/*
 * Immutable value holding one notification's id, title, message, date, dismissable flag and icon
 * type. equals and hashCode use the same six fields, so equal notifications always hash alike.
 */
package notifications;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class Notification {
    public final String id;
    public final String title;
    public final String message;
    public final Date date;
    public final boolean dismissable;
    public final String iconType;

    public Notification(String id, String title, String message, Date date, boolean dismissable, String iconType) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.date = date;
        this.dismissable = dismissable;
        this.iconType = iconType;
    }

    @Override
    public final boolean equals(Object obj) {
        // The type check comes first and also rejects null, since instanceof is false for null.
        if (!(obj instanceof Notification)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        Notification notification = (Notification) obj;
        // areEqual compares with null-safe equality, so two notifications whose title is null, for
        // example, still match on that field.
        return Intrinsics.areEqual(this.id, notification.id) && Intrinsics.areEqual(this.title, notification.title) && Intrinsics.areEqual(this.message, notification.message) && Intrinsics.areEqual(this.date, notification.date) && this.dismissable == notification.dismissable && Intrinsics.areEqual(this.iconType, notification.iconType);
    }

    @Override
    public final int hashCode() {
        // Follows the usual 31-multiplier scheme:
        // ((((id*31+title)*31+message)*31+date)*31+dismissable)*31+iconType. Null fields count as 0,
        // but id is dereferenced and must be non-null.
        int idHash = this.id.hashCode() * 31;
        String title = this.title;
        int iconTypeHash = 0;
        int titleHash = (idHash + (title == null ? 0 : title.hashCode())) * 31;
        String message = this.message;
        int messageHash = (titleHash + (message == null ? 0 : message.hashCode())) * 31;
        Date date = this.date;
        // Boolean.hashCode contributes 1231 for true and 1237 for false, so the dismissable flag
        // always changes the hash.
        int dateHash = (((messageHash + (date == null ? 0 : date.hashCode())) * 31) + Boolean.hashCode(this.dismissable)) * 31;
        String iconType = this.iconType;
        if (iconType != null) {
            iconTypeHash = iconType.hashCode();
        }
        return dateHash + iconTypeHash;
    }
}
