package com.bookapp.core.event;

import java.math.BigDecimal;
import java.text.ParseException;

import app.events.DownloadProgress;
import app.events.TimestampParser;

/** An event as EventSerializer reads and writes it; the app keeps events as app.events.DownloadProgress. */
public final class Event {
    public static final Companion Companion = new Companion();

    public final EventType eventType;
    public final String date;
    public final int editionId;
    public final int page;
    public final BigDecimal duration;

    public Event(DownloadProgress event) {
        // Code 1 maps to OPEN and code 7 to READ; a code below 1 or above 7 throws
        // ArrayIndexOutOfBoundsException.
        this.eventType = EventType.values()[event.type - 1];
        this.date = event.date;
        this.editionId = event.retries;
        this.page = event.limit;
        this.duration = event.duration;
    }

    public DownloadProgress toDownloadProgress() {
        return new DownloadProgress(eventType.ordinal() + 1, date, editionId, page, duration);
    }

    /** In the order of DownloadProgress type codes 1..7. */
    public enum EventType {
        /**
         * Conversion uses ordinal(), so reordering or inserting constants shifts the code of every
         * constant after them.
         */
        OPEN, CLOSE, DOWNLOAD, REMOVE, AUTHENTICATE, DOWNLOAD_BOOKLIST, READ
    }

    public static final class Companion {
        /**
         * Goes through TimestampParser, and its ParseException propagates to the caller.
         */
        public Event create(EventType eventType, String date, int editionId, int page, BigDecimal duration) throws ParseException {
            return new Event(TimestampParser.parse(eventType.ordinal() + 1, date, editionId, page, duration));
        }
    }
}
